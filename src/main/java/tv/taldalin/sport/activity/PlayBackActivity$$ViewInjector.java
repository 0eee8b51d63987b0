/*
 * Looks up each of PlayBackActivity's annotated views in the given source by resource id, casts it
 * to the field's declared type and stores it on the target. reset later clears the same fields.
 * inject must run once the layout is in place, since a lookup fails when its id is not in the view
 * hierarchy. Both methods name the same set of fields, so adding a view means adding a lookup pair
 * in inject and a matching null in reset.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.pili.pldroid.player.widget.VideoView;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.DuationLayout;
import tv.taldalin.sport.view.widget.FavorLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

/**
 * Binds the views that PlayBackActivity marks with @InjectView to its fields by resource id (the form
 * ButterKnife's annotation processor would write). Every lookup is required.
 */
public class PlayBackActivity$$ViewInjector<T extends PlayBackActivity> implements Injector<T> {

    /**
     * Each view takes two steps. findRequiredView resolves the id in source and throws with the
     * quoted field text when it is missing. castView converts the result to the field's type and
     * throws with the same text on a type mismatch. The strings only feed those error messages.
     * The local view is reused for every pair, so each cast must directly follow its own lookup.
     */
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.player_surface_view, "field 'videoView'");
        // This VideoView is the player widget from the imported pili package, not
        // android.widget.VideoView.
        target.videoView = finder.<VideoView>castView(view, R.id.player_surface_view, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.duration_layout, "field 'durationLayout'");
        // DuationLayout is the project's own widget type, spelled as imported.
        target.durationLayout = finder.<DuationLayout>castView(view, R.id.duration_layout, "field 'durationLayout'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = finder.<RelativeLayout>castView(view, R.id.root_layout, "field 'rootLayout'");
        view = finder.findRequiredView(source, R.id.pth_scan_pause_paly_btn, "field 'playPauseButton'");
        target.playPauseButton = finder.<ImageView>castView(view, R.id.pth_scan_pause_paly_btn, "field 'playPauseButton'");
        view = finder.findRequiredView(source, R.id.pth_s_t_l_fish_back_iv, "field 'closeButton'");
        target.closeButton = finder.<ImageView>castView(view, R.id.pth_s_t_l_fish_back_iv, "field 'closeButton'");
        view = finder.findRequiredView(source, R.id.pth_scan_slow_iv, "field 'shareIcon'");
        target.shareIcon = finder.<ImageView>castView(view, R.id.pth_scan_slow_iv, "field 'shareIcon'");
        view = finder.findRequiredView(source, R.id.pth_s_t_l_share_four_btn, "field 'commentIcon'");
        target.commentIcon = finder.<ImageView>castView(view, R.id.pth_s_t_l_share_four_btn, "field 'commentIcon'");
        view = finder.findRequiredView(source, R.id.pth_s_t_l_share_three_btn, "field 'loveIcon'");
        target.loveIcon = finder.<ImageView>castView(view, R.id.pth_s_t_l_share_three_btn, "field 'loveIcon'");
        view = finder.findRequiredView(source, R.id.pth_e_g_reward_anchor_idic_iv, "field 'payPanel'");
        // The field type decides the cast: this id must resolve to a RelativeLayout in the layout,
        // whatever its name suggests, or castView throws.
        target.payPanel = finder.<RelativeLayout>castView(view, R.id.pth_e_g_reward_anchor_idic_iv, "field 'payPanel'");
        view = finder.findRequiredView(source, R.id.pth_s_g_r_fish_back_iv, "field 'userIcon'");
        target.userIcon = finder.<ImageView>castView(view, R.id.pth_s_g_r_fish_back_iv, "field 'userIcon'");
        view = finder.findRequiredView(source, R.id.pth_single_three_full_lr, "field 'topBarLayout'");
        target.topBarLayout = finder.<LinearLayout>castView(view, R.id.pth_single_three_full_lr, "field 'topBarLayout'");
        view = finder.findRequiredView(source, R.id.pth_content_one_two_talked_lr, "field 'bottomBarLayout'");
        target.bottomBarLayout = finder.<LinearLayout>castView(view, R.id.pth_content_one_two_talked_lr, "field 'bottomBarLayout'");
        view = finder.findRequiredView(source, R.id.pth_s_t_l_share_layout_rl, "field 'sidePanel'");
        target.sidePanel = finder.<RelativeLayout>castView(view, R.id.pth_s_t_l_share_layout_rl, "field 'sidePanel'");
        view = finder.findRequiredView(source, R.id.pth_single_two_headview, "field 'avatarView'");
        // CircleImageView comes from the imported circleimageview library, so the layout must
        // declare that class for this cast to succeed.
        target.avatarView = finder.<CircleImageView>castView(view, R.id.pth_single_two_headview, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.pth_single_two_common_add_iv, "field 'menuIcon'");
        target.menuIcon = finder.<ImageView>castView(view, R.id.pth_single_two_common_add_iv, "field 'menuIcon'");
        view = finder.findRequiredView(source, R.id.pth_e_g_send_gift_iv, "field 'emojiIcon'");
        target.emojiIcon = finder.<ImageView>castView(view, R.id.pth_e_g_send_gift_iv, "field 'emojiIcon'");
        view = finder.findRequiredView(source, R.id.pth_s_c_b_rl, "field 'inputContainer'");
        target.inputContainer = finder.<RelativeLayout>castView(view, R.id.pth_s_c_b_rl, "field 'inputContainer'");
        view = finder.findRequiredView(source, R.id.pth_e_g_all_com_one_trw, "field 'commentInput'");
        target.commentInput = finder.<EditText>castView(view, R.id.pth_e_g_all_com_one_trw, "field 'commentInput'");
        view = finder.findRequiredView(source, R.id.pth_single_two_content_common, "field 'commentList'");
        target.commentList = finder.<ListView>castView(view, R.id.pth_single_two_content_common, "field 'commentList'");
        view = finder.findRequiredView(source, R.id.pth_single_two_bar_full_btn, "field 'titleView'");
        target.titleView = finder.<TextView>castView(view, R.id.pth_single_two_bar_full_btn, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.controls_time_total, "field 'totalTimeView'");
        target.totalTimeView = finder.<TextView>castView(view, R.id.controls_time_total, "field 'totalTimeView'");
        view = finder.findRequiredView(source, R.id.sb_progress, "field 'progressBar'");
        // progressBar is cast to SeekBar, so the layout must use a SeekBar or a subclass of it at
        // sb_progress.
        target.progressBar = finder.<SeekBar>castView(view, R.id.sb_progress, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.controls_time_current, "field 'currentTimeView'");
        target.currentTimeView = finder.<TextView>castView(view, R.id.controls_time_current, "field 'currentTimeView'");
        view = finder.findRequiredView(source, R.id.favor, "field 'favorLayout'");
        // FavorLayout is the project's own widget class under view.widget.
        target.favorLayout = finder.<FavorLayout>castView(view, R.id.favor, "field 'favorLayout'");
        view = finder.findRequiredView(source, R.id.love, "field 'likeCountView'");
        target.likeCountView = finder.<TextView>castView(view, R.id.love, "field 'likeCountView'");
        view = finder.findRequiredView(source, R.id.audiences, "field 'audienceCountView'");
        target.audienceCountView = finder.<TextView>castView(view, R.id.audiences, "field 'audienceCountView'");
    }

    /**
     * Drops every reference that inject bound, so the target no longer holds the views once it is
     * unbound. It touches only the fields, not the views themselves, and calling it again has no
     * further effect.
     */
    @Override public void reset(T target) {
        target.videoView = null;
        target.durationLayout = null;
        target.rootLayout = null;
        target.playPauseButton = null;
        target.closeButton = null;
        target.shareIcon = null;
        target.commentIcon = null;
        target.loveIcon = null;
        target.payPanel = null;
        target.userIcon = null;
        target.topBarLayout = null;
        target.bottomBarLayout = null;
        target.sidePanel = null;
        target.avatarView = null;
        target.menuIcon = null;
        target.emojiIcon = null;
        target.inputContainer = null;
        target.commentInput = null;
        target.commentList = null;
        target.titleView = null;
        target.totalTimeView = null;
        target.progressBar = null;
        target.currentTimeView = null;
        target.favorLayout = null;
        target.likeCountView = null;
        target.audienceCountView = null;
    }
}
