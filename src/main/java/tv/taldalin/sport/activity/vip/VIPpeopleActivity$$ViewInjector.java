/*
 * Binds fourteen views of VIPpeopleActivity's layout to its fields, or those of a subclass, and
 * clears them. inject resolves each id from the source, casts the view to the field's type and
 * stores it. reset reverses that by nulling the same fields, so both lists must change together
 * when a view is added or dropped.
 */
package tv.taldalin.sport.activity.vip;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class VIPpeopleActivity$$ViewInjector<T extends VIPpeopleActivity> implements Injector<T> {
  /**
   * findRequiredView throws when an id is missing from the source, so every field here is non-null
   * after inject succeeds. castView throws instead when the view is not of the field's type,
   * quoting the label it was given.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_btn_back, "field 'iv_btn_back'");
    target.backImage = finder.castView(view, R.id.iv_btn_back, "field 'iv_btn_back'");
    view = finder.findRequiredView(source, R.id.title_Tv, "field 'title_Tv'");
    target.titleText = finder.castView(view, R.id.title_Tv, "field 'title_Tv'");
    view = finder.findRequiredView(source, R.id.rl_Title, "field 'rl_Title'");
    target.titleLayout = finder.castView(view, R.id.rl_Title, "field 'rl_Title'");
    view = finder.findRequiredView(source, R.id.cir_User_Head, "field 'cir_User_Head'");
    // userHeadImage is declared as a CircleImageView, so the view under cir_User_Head must be one
    // for this cast to succeed. initData later loads the head photo into it.
    target.userHeadImage = finder.castView(view, R.id.cir_User_Head, "field 'cir_User_Head'");
    view = finder.findRequiredView(source, R.id.iv_User_Level, "field 'iv_User_Level'");
    target.levelImage = finder.castView(view, R.id.iv_User_Level, "field 'iv_User_Level'");
    view = finder.findRequiredView(source, R.id.tv_User_Icon, "field 'tv_User_Icon'");
    target.userIconText = finder.castView(view, R.id.tv_User_Icon, "field 'tv_User_Icon'");
    view = finder.findRequiredView(source, R.id.iv_Thin_Divider, "field 'iv_Thin_Divider'");
    target.dividerImage = finder.castView(view, R.id.iv_Thin_Divider, "field 'iv_Thin_Divider'");
    view = finder.findRequiredView(source, R.id.tv_Needed_Condition, "field 'tv_Needed_Condition'");
    target.neededConditionText = finder.castView(view, R.id.tv_Needed_Condition, "field 'tv_Needed_Condition'");
    view = finder.findRequiredView(source, R.id.tv_Needed_Words, "field 'tv_Needed_Words'");
    target.neededWordsText = finder.castView(view, R.id.tv_Needed_Words, "field 'tv_Needed_Words'");
    view = finder.findRequiredView(source, R.id.tv_Vip_Authority, "field 'tv_Vip_Authority'");
    target.vipAuthorityText = finder.castView(view, R.id.tv_Vip_Authority, "field 'tv_Vip_Authority'");
    view = finder.findRequiredView(source, R.id.tv_Authority_Words, "field 'tv_Authority_Words'");
    target.authorityWordsText = finder.castView(view, R.id.tv_Authority_Words, "field 'tv_Authority_Words'");
    view = finder.findRequiredView(source, R.id.btn_Apply_Organization, "field 'btn_Apply_Organization'");
    target.applyOrganizationButton = finder.castView(view, R.id.btn_Apply_Organization, "field 'btn_Apply_Organization'");
    view = finder.findRequiredView(source, R.id.btn_Apply_Vip, "field 'btn_Apply_Vip'");
    target.applyVipButton = finder.castView(view, R.id.btn_Apply_Vip, "field 'btn_Apply_Vip'");
    view = finder.findRequiredView(source, R.id.ll_Vip_Btns, "field 'll_Vip_Btns'");
    target.vipButtonsLayout = finder.castView(view, R.id.ll_Vip_Btns, "field 'll_Vip_Btns'");
  }

  /**
   * Called through ButterKnife's reset to drop the view references. After it runs, any code that
   * touches these fields sees null.
   */
  @Override public void reset(T target) {
    target.backImage = null;
    target.titleText = null;
    target.titleLayout = null;
    target.userHeadImage = null;
    target.levelImage = null;
    target.userIconText = null;
    target.dividerImage = null;
    target.neededConditionText = null;
    target.neededWordsText = null;
    target.vipAuthorityText = null;
    target.authorityWordsText = null;
    target.applyOrganizationButton = null;
    target.applyVipButton = null;
    target.vipButtonsLayout = null;
  }
}
