/*
 * Binds fourteen views of a SubmitOrganizationVIPActivity by id: the title bar parts, the three
 * text inputs with their row layouts, the licence image with its prompt text, the reason row and
 * the submit button. Every lookup uses findRequiredView, so a layout lacking any id fails
 * injection and the message names the quoted field. castView then converts each view to its
 * field's declared type.
 */
package tv.taldalin.sport.activity.vip;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class SubmitOrganizationVIPActivity$$ViewInjector<T extends SubmitOrganizationVIPActivity> implements Injector<T> {
  /**
   * The target's setContentLayout calls ButterKnife.inject right after setContentView, because
   * these lookups search a layout that must already be set.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    target.backImg = finder.castView((View) finder.findRequiredView(source, R.id.back_Img, "field 'back_Img'"), R.id.back_Img, "field 'back_Img'");
    target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.title_Tv, "field 'title_Tv'"), R.id.title_Tv, "field 'title_Tv'");
    target.rlTitle = finder.castView((View) finder.findRequiredView(source, R.id.rl_Title, "field 'rl_Title'"), R.id.rl_Title, "field 'rl_Title'");
    target.tvInfoTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_Info_Title, "field 'tv_Info_Title'"), R.id.tv_Info_Title, "field 'tv_Info_Title'");
    target.etOrgName = finder.castView((View) finder.findRequiredView(source, R.id.et_Org_Name, "field 'et_Org_Name'"), R.id.et_Org_Name, "field 'et_Org_Name'");
    target.llTrueName = finder.castView((View) finder.findRequiredView(source, R.id.ll_True_Name, "field 'll_True_Name'"), R.id.ll_True_Name, "field 'll_True_Name'");
    target.etOrgWebsite = finder.castView((View) finder.findRequiredView(source, R.id.et_Org_Website, "field 'et_Org_Website'"), R.id.et_Org_Website, "field 'et_Org_Website'");
    target.llTrueId = finder.castView((View) finder.findRequiredView(source, R.id.ll_True_Id, "field 'll_True_Id'"), R.id.ll_True_Id, "field 'll_True_Id'");
    target.etLicenseNum = finder.castView((View) finder.findRequiredView(source, R.id.et_License_Num, "field 'et_License_Num'"), R.id.et_License_Num, "field 'et_License_Num'");
    target.llInputCode = finder.castView((View) finder.findRequiredView(source, R.id.ll_Input_Code, "field 'll_Input_Code'"), R.id.ll_Input_Code, "field 'll_Input_Code'");
    target.ivBusinessPic = finder.castView((View) finder.findRequiredView(source, R.id.iv_Business_Pic, "field 'iv_Business_Pic'"), R.id.iv_Business_Pic, "field 'iv_Business_Pic'");
    target.tvPushPic = finder.castView((View) finder.findRequiredView(source, R.id.tv_Push_Pic, "field 'tv_Push_Pic'"), R.id.tv_Push_Pic, "field 'tv_Push_Pic'");
    // The target declares llInputReason as a RelativeLayout, so castView produces that type
    // whatever its prefix suggests.
    target.llInputReason = finder.castView((View) finder.findRequiredView(source, R.id.ll_Input_Reason, "field 'll_Input_Reason'"), R.id.ll_Input_Reason, "field 'll_Input_Reason'");
    // The submit button is bound last; its click starts the picture upload that leads to the form
    // post.
    target.btnSubmitInfo = finder.castView((View) finder.findRequiredView(source, R.id.btn_Submit_Info, "field 'btn_Submit_Info'"), R.id.btn_Submit_Info, "field 'btn_Submit_Info'");
  }

  /**
   * The fields are cleared in the same order they are injected. Keep both lists in step when
   * adding or removing a bound view, or a stale reference survives reset.
   */
  @Override public void reset(T target) {
    target.backImg = null;
    target.titleTv = null;
    target.rlTitle = null;
    target.tvInfoTitle = null;
    target.etOrgName = null;
    target.llTrueName = null;
    target.etOrgWebsite = null;
    target.llTrueId = null;
    target.etLicenseNum = null;
    target.llInputCode = null;
    target.ivBusinessPic = null;
    target.tvPushPic = null;
    target.llInputReason = null;
    target.btnSubmitInfo = null;
  }
}
