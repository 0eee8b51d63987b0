/*
 * Binds the profile screen's views into fields of a UserInfoActivity and clears them again. inject
 * looks up each view by its resource id in the given source and casts it to the field's declared
 * type, assigning straight into the package-visible fields. reset sets every one of those fields
 * back to null, so the activity stops holding view references. inject must run after the layout is
 * set, because every lookup is required.
 */
package tv.taldalin.sport.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The generic bound lets the same injector serve UserInfoActivity or a subclass; the fields it
 * writes must stay non-private and in this package.
 */
public class UserInfoActivity$$ViewInjector<T extends UserInfoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One temporary holds each found view before the cast. Each pair of lines repeats the same
        // id and field description, so a missing view or a wrong type is reported with the field's
        // name.
        View view;
        // findRequiredView fails with an exception rather than returning null when the id is
        // absent, so a layout missing any of these views stops inject at that line.
        view = (View) finder.findRequiredView(source, 2131558606, "field 'imUserHead'");
        target.userHead = (CircleImageView) finder.castView(view, 2131558606, "field 'imUserHead'");
        view = (View) finder.findRequiredView(source, 2131558703, "field 'tvUserNick'");
        target.userNick = (TextView) finder.castView(view, 2131558703, "field 'tvUserNick'");
        view = (View) finder.findRequiredView(source, 2131558705, "field 'tvSign'");
        target.sign = (TextView) finder.castView(view, 2131558705, "field 'tvSign'");
        view = (View) finder.findRequiredView(source, 2131558855, "field 'FollowCounts'");
        target.followCounts = (TextView) finder.castView(view, 2131558855, "field 'FollowCounts'");
        view = (View) finder.findRequiredView(source, 2131558856, "field 'FansCounts'");
        target.fansCounts = (TextView) finder.castView(view, 2131558856, "field 'FansCounts'");
        view = (View) finder.findRequiredView(source, 2131558857, "field 'MoneyCounts'");
        target.moneyCounts = (TextView) finder.castView(view, 2131558857, "field 'MoneyCounts'");
        view = (View) finder.findRequiredView(source, 2131558854, "field 'LayoutInfo'");
        target.layoutInfo = (LinearLayout) finder.castView(view, 2131558854, "field 'LayoutInfo'");
        view = (View) finder.findRequiredView(source, 2131558702, "field 'UserRoot'");
        target.userRoot = (RelativeLayout) finder.castView(view, 2131558702, "field 'UserRoot'");
        view = (View) finder.findRequiredView(source, 2131558675, "field 'tabHost'");
        // tabHost and pager are bound here and linked to each other later in setupListeners.
        target.tabHost = (SlidingTabLayout) finder.castView(view, 2131558675, "field 'tabHost'");
        view = (View) finder.findRequiredView(source, 2131558676, "field 'pager'");
        target.pager = (ViewPager) finder.castView(view, 2131558676, "field 'pager'");
        view = (View) finder.findRequiredView(source, 2131558861, "field 'btn_Attention_User'");
        target.attentionButton = (Button) finder.castView(view, 2131558861, "field 'btn_Attention_User'");
        view = (View) finder.findRequiredView(source, 2131558860, "field 'btn_Personal_Message'");
        target.messageButton = (Button) finder.castView(view, 2131558860, "field 'btn_Personal_Message'");
        view = (View) finder.findRequiredView(source, 2131558859, "field 'll_People_Functions'");
        target.peopleFunctions = (LinearLayout) finder.castView(view, 2131558859, "field 'll_People_Functions'");
        view = (View) finder.findRequiredView(source, 2131558679, "field 'tv_Infrom_Police'");
        target.informPoliceText = (TextView) finder.castView(view, 2131558679, "field 'tv_Infrom_Police'");
        view = (View) finder.findRequiredView(source, 2131558850, "field 'iv_User_Level'");
        target.userLevelIcon = (ImageView) finder.castView(view, 2131558850, "field 'iv_User_Level'");
        view = (View) finder.findRequiredView(source, 2131558706, "field 'ivBack'");
        target.backIcon = (ImageView) finder.castView(view, 2131558706, "field 'ivBack'");
    }

    @Override
    public void reset(T target) {
        target.userHead = null;
        target.userNick = null;
        target.sign = null;
        target.followCounts = null;
        target.fansCounts = null;
        target.moneyCounts = null;
        target.layoutInfo = null;
        target.userRoot = null;
        target.tabHost = null;
        target.pager = null;
        target.attentionButton = null;
        target.messageButton = null;
        target.peopleFunctions = null;
        target.informPoliceText = null;
        target.userLevelIcon = null;
        target.backIcon = null;
    }
}
