/*
 * Binds Recommend's view fields for ButterKnife. inject looks up each required view by ID in the
 * source, casts it and assigns it to the matching package-private field of the target. reset nulls
 * those same fields again. Recommend runs inject through ButterKnife.inject in initContentView and
 * runs reset from onDestroy.
 */
package tv.taldalin.sport.fragment.live;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class Recommend$$ViewInjector<T extends Recommend> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the ID is absent from the
        // layout, and castView then converts the view to the declared field type.
        view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
        target.emptyText = finder.castView(view, R.id.empty, "field 'empty'");
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.listView = finder.castView(view, R.id.listView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.srl_live_new, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.srl_live_new, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.ll_live_new_head_parent, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.ll_live_new_head_parent, "field 'rootLayout'");
        view = finder.findRequiredView(source, R.id.tv_head_title, "field 'titleTv'");
        target.titleText = finder.castView(view, R.id.tv_head_title, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.iv_head_image, "field 'imHead'");
        target.headImage = finder.castView(view, R.id.iv_head_image, "field 'imHead'");
        view = finder.findRequiredView(source, R.id.iv_null_data, "field 'ivNullData'");
        target.nullDataImage = finder.castView(view, R.id.iv_null_data, "field 'ivNullData'");
        view = finder.findRequiredView(source, R.id.tv_null_reply, "field 'tvNullReply'");
        target.nullReplyText = finder.castView(view, R.id.tv_null_reply, "field 'tvNullReply'");
        view = finder.findRequiredView(source, R.id.rl_null_data, "field 'rlNullData'");
        target.nullDataLayout = finder.castView(view, R.id.rl_null_data, "field 'rlNullData'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields inject assigned, so the activity stops holding view references
        // after destruction.
        target.emptyText = null;
        target.listView = null;
        target.refreshLayout = null;
        target.rootLayout = null;
        target.titleText = null;
        target.headImage = null;
        target.nullDataImage = null;
        target.nullReplyText = null;
        target.nullDataLayout = null;
    }
}
