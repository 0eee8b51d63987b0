/*
 * Binds the watch-live screen's views to fields of a WatchLiveActivity and clears them again,
 * following the ButterKnife Injector contract. inject looks up each layout id through the supplied
 * Finder, casts the result to the field's declared widget type and stores it directly on the
 * target. Because of that direct store, every listed field must be reachable from this package and
 * not private. reset writes null to the same fields, so the activity drops its view references
 * after unbinding. The two methods must stay in step: a field added to inject without a matching
 * null in reset stays referenced after reset.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.DuationLayout;
import tv.taldalin.sport.view.widget.FavorLayout;
import tv.taldalin.sport.view.widget.ResizeLayout;

/**
 * T is bounded by WatchLiveActivity, so the same injector also serves any subclass of it.
 * ButterKnife finds this class by the $$ViewInjector suffix added to the target's class name.
 */
public class WatchLiveActivity$$ViewInjector<T extends WatchLiveActivity> implements Injector<T> {

    /**
     * source is whatever the Finder searches, such as the activity or a root view. Every lookup
     * here is required, so a layout missing any of these ids makes inject throw partway through.
     * Fields bound before the missing id keep their views and the rest stay as they were.
     */
    @Override public void inject(Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and the cast on the following line consumes each
        // value before it is overwritten.
        View view;
        // The quoted text is only the description used in the exception message when the id is
        // missing or has the wrong type. The field that is actually set is the one on the left of
        // the next line.
        view = finder.findRequiredView(source, R.id.favor_layout, "field 'favorlayout'");
        // castView checks the found view against FavorLayout, so a layout that declares another
        // class at this id fails during binding instead of at first use.
        target.favorLayout = finder.<FavorLayout>castView(view, R.id.favor_layout, "field 'favorlayout'");
        view = finder.findRequiredView(source, R.id.ry_user_comment, "field 'videoLayout'");
        target.bottomBarLayout = finder.<RelativeLayout>castView(view, R.id.ry_user_comment, "field 'videoLayout'");
        view = finder.findRequiredView(source, R.id.im_more, "field 'imLove'");
        target.moreButton = finder.<ImageView>castView(view, R.id.im_more, "field 'imLove'");
        view = finder.findRequiredView(source, R.id.im_lover, "field 'imPay'");
        target.loveButton = finder.<ImageView>castView(view, R.id.im_lover, "field 'imPay'");
        view = finder.findRequiredView(source, R.id.im_prise, "field 'imFull'");
        target.giftButton = finder.<ImageView>castView(view, R.id.im_prise, "field 'imFull'");
        view = finder.findRequiredView(source, R.id.im_am, "field 'imDiss'");
        target.danmakuButton = finder.<ImageView>castView(view, R.id.im_am, "field 'imDiss'");
        view = finder.findRequiredView(source, R.id.im_money, "field 'imShare'");
        target.donateButton = finder.<ImageView>castView(view, R.id.im_money, "field 'imShare'");
        view = finder.findRequiredView(source, R.id.rl_foot, "field 'rlFoot'");
        target.inputBarLayout = finder.<RelativeLayout>castView(view, R.id.rl_foot, "field 'rlFoot'");
        view = finder.findRequiredView(source, R.id.et_subscription, "field 'etDisc'");
        // commentInput and inputBarLayout are swapped between visible and gone by handler codes 8,
        // 17 and 18 in WatchLiveActivity$1.
        target.commentInput = finder.<EditText>castView(view, R.id.et_subscription, "field 'etDisc'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.commentListView = finder.<ListView>castView(view, R.id.listview, "field 'mListview'");
        view = finder.findRequiredView(source, R.id.bg_white, "field 'bgWhite'");
        // closeButton and loadingImage are hidden by handler code 5 once loading ends.
        target.closeButton = finder.<ImageView>castView(view, R.id.bg_white, "field 'bgWhite'");
        view = finder.findRequiredView(source, R.id.logo_frame, "field 'logoFrame'");
        target.loadingImage = finder.<ImageView>castView(view, R.id.logo_frame, "field 'logoFrame'");
        view = finder.findRequiredView(source, R.id.im_head, "field 'imHead'");
        // The avatar must be a CircleImageView from the hdodenhof library; a plain ImageView at
        // this id fails the cast.
        target.anchorAvatar = finder.<CircleImageView>castView(view, R.id.im_head, "field 'imHead'");
        view = finder.findRequiredView(source, R.id.theme_name, "field 'themeName'");
        target.titleView = finder.<TextView>castView(view, R.id.theme_name, "field 'themeName'");
        view = finder.findRequiredView(source, R.id.im_follow_head, "field 'imFollowHead'");
        target.followButton = finder.<ImageView>castView(view, R.id.im_follow_head, "field 'imFollowHead'");
        view = finder.findRequiredView(source, R.id.follow_count, "field 'followCount'");
        target.nicknameView = finder.<TextView>castView(view, R.id.follow_count, "field 'followCount'");
        view = finder.findRequiredView(source, R.id.im_follow_loves, "field 'imFollowLoves'");
        target.giftIcon = finder.<ImageView>castView(view, R.id.im_follow_loves, "field 'imFollowLoves'");
        view = finder.findRequiredView(source, R.id.lovers_count, "field 'loversCount'");
        target.loveCountView = finder.<TextView>castView(view, R.id.lovers_count, "field 'loversCount'");
        view = finder.findRequiredView(source, R.id.linear_layout, "field 'linearLayout'");
        target.bottomLinearLayout = finder.<LinearLayout>castView(view, R.id.linear_layout, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.theme_live, "field 'themeLive'");
        target.actionLayout = finder.<LinearLayout>castView(view, R.id.theme_live, "field 'themeLive'");
        view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
        target.followLayout = finder.<RelativeLayout>castView(view, R.id.tv_close, "field 'tvClose'");
        view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
        target.sideMenuLayout = finder.<RelativeLayout>castView(view, R.id.rl_head, "field 'rlHead'");
        view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
        // resizeLayout is the view whose height WatchLiveActivity$2 compares with its root view to
        // detect the soft keyboard.
        target.resizeLayout = finder.<ResizeLayout>castView(view, R.id.rl_root, "field 'rl_root'");
        view = finder.findRequiredView(source, R.id.live_info, "field 'liveInfo'");
        target.topBarLayout = finder.<RelativeLayout>castView(view, R.id.live_info, "field 'liveInfo'");
        view = finder.findRequiredView(source, R.id.im_net, "field 'imNet'");
        target.networkIcon = finder.<ImageView>castView(view, R.id.im_net, "field 'imNet'");
        view = finder.findRequiredView(source, R.id.tv_ptime, "field 'tvPtime'");
        // durationView receives the formatted watch time on each handler code-15 tick.
        target.durationView = finder.<TextView>castView(view, R.id.tv_ptime, "field 'tvPtime'");
        view = finder.findRequiredView(source, R.id.tv_net_prompt, "field 'tvNetPrompt'");
        target.weakNetTip = finder.<TextView>castView(view, R.id.tv_net_prompt, "field 'tvNetPrompt'");
        view = finder.findRequiredView(source, R.id.ly_duration, "field 'LyDuration'");
        // durationLayout is the view WatchLiveActivity$12 writes its scaled value into.
        target.durationLayout = finder.<DuationLayout>castView(view, R.id.ly_duration, "field 'LyDuration'");
    }

    /**
     * Nulls every field that inject set, in the same order. The order itself does not matter, but
     * the set of fields must match inject.
     */
    @Override public void reset(T target) {
        target.favorLayout = null;
        target.bottomBarLayout = null;
        target.moreButton = null;
        target.loveButton = null;
        target.giftButton = null;
        target.danmakuButton = null;
        target.donateButton = null;
        target.inputBarLayout = null;
        target.commentInput = null;
        target.commentListView = null;
        target.closeButton = null;
        target.loadingImage = null;
        target.anchorAvatar = null;
        target.titleView = null;
        target.followButton = null;
        target.nicknameView = null;
        target.giftIcon = null;
        target.loveCountView = null;
        target.bottomLinearLayout = null;
        target.actionLayout = null;
        target.followLayout = null;
        target.sideMenuLayout = null;
        target.resizeLayout = null;
        target.topBarLayout = null;
        target.networkIcon = null;
        target.durationView = null;
        target.weakNetTip = null;
        target.durationLayout = null;
    }
}
