/*
 * Page-change listener attached to the pager. It acts on no page event: onPageSelected has an
 * empty body and the base class ignores the other events.
 */
package tv.taldalin.sport.fragment.money;

import android.support.v4.view.ViewPager;

class MoneyInfoActivity$2 extends ViewPager.SimpleOnPageChangeListener {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$2(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }
}
