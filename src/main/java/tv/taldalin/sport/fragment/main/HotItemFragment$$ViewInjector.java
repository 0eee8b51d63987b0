/*
 * Binds the fragment's list view and pull-to-refresh layout from the inflated layout on inject,
 * and sets both back to null on reset. findRequiredView fails at once when an id is missing, and
 * the message string names the field in that error.
 */
package tv.taldalin.sport.fragment.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import tv.taldalin.sport.R;
import tv.taldalin.sport.view.widget.FixedRecyclerView;

public class HotItemFragment$$ViewInjector<T extends HotItemFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        target.recyclerView = (FixedRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.lv, "field 'mListView'"), R.id.lv, "field 'mListView'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_c, "field 'refreshLayout'"), R.id.swipe_c, "field 'refreshLayout'");
    }

    @Override
    public void reset(T target) {
        // After reset, code that still runs, such as late handler messages, must check these
        // fields for null.
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
