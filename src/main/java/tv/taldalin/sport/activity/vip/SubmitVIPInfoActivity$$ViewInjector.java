/*
 * Binds the sixteen views of the identity-submission layout to fields of a SubmitVIPInfoActivity
 * or subclass, and clears them again. inject looks up each id in the given source, casts the view
 * to the field's declared type and assigns it. reset sets the same fields back to null.
 * ButterKnife.inject(this) in the activity is what calls inject, so the layout holding these ids
 * must already be set when it runs.
 */
package tv.taldalin.sport.activity.vip;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class SubmitVIPInfoActivity$$ViewInjector<T extends SubmitVIPInfoActivity> implements Injector<T> {
  /**
   * Every lookup uses findRequiredView, so an id missing from the layout throws at once instead of
   * leaving a null field. The quoted text is only the label the finder puts in that error, and
   * castView reports a type mismatch under the same label. The one local view is reused for each
   * pair of calls.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The label names back_Img while the field written is backImage; they need not match because
    // the label is never used to find the field.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "field 'back_Img'");
    target.backImage = finder.castView(view, R.id.iv_btn_back, "field 'back_Img'");
    view = finder.findRequiredView(source, R.id.title_Tv, "field 'title_Tv'");
    target.titleText = finder.castView(view, R.id.title_Tv, "field 'title_Tv'");
    view = finder.findRequiredView(source, R.id.rl_Title, "field 'rl_Title'");
    target.titleLayout = finder.castView(view, R.id.rl_Title, "field 'rl_Title'");
    view = finder.findRequiredView(source, R.id.tv_Info_Title, "field 'tv_Info_Title'");
    target.tvInfoTitle = finder.castView(view, R.id.tv_Info_Title, "field 'tv_Info_Title'");
    view = finder.findRequiredView(source, R.id.et_Name_Hint, "field 'et_Name_Hint'");
    target.nameInput = finder.castView(view, R.id.et_Name_Hint, "field 'et_Name_Hint'");
    view = finder.findRequiredView(source, R.id.ll_True_Name, "field 'll_True_Name'");
    target.trueNameLayout = finder.castView(view, R.id.ll_True_Name, "field 'll_True_Name'");
    view = finder.findRequiredView(source, R.id.et_Idcard_Hint, "field 'et_Idcard_Hint'");
    target.idCardInput = finder.castView(view, R.id.et_Idcard_Hint, "field 'et_Idcard_Hint'");
    view = finder.findRequiredView(source, R.id.ll_True_Id, "field 'll_True_Id'");
    target.idCardLayout = finder.castView(view, R.id.ll_True_Id, "field 'll_True_Id'");
    view = finder.findRequiredView(source, R.id.et_Call_Hint, "field 'et_Call_Hint'");
    target.phoneInput = finder.castView(view, R.id.et_Call_Hint, "field 'et_Call_Hint'");
    view = finder.findRequiredView(source, R.id.btn_Get_Code, "field 'btn_Get_Code'");
    target.getCodeButton = finder.castView(view, R.id.btn_Get_Code, "field 'btn_Get_Code'");
    view = finder.findRequiredView(source, R.id.ll_User_Call, "field 'll_User_Call'");
    target.userCallLayout = finder.castView(view, R.id.ll_User_Call, "field 'll_User_Call'");
    view = finder.findRequiredView(source, R.id.et_Inputcode_Hint, "field 'et_Inputcode_Hint'");
    target.codeInput = finder.castView(view, R.id.et_Inputcode_Hint, "field 'et_Inputcode_Hint'");
    view = finder.findRequiredView(source, R.id.ll_Input_Code, "field 'll_Input_Code'");
    target.inputCodeLayout = finder.castView(view, R.id.ll_Input_Code, "field 'll_Input_Code'");
    view = finder.findRequiredView(source, R.id.et_Inputreason_Hint, "field 'et_Inputreason_Hint'");
    target.reasonInput = finder.castView(view, R.id.et_Inputreason_Hint, "field 'et_Inputreason_Hint'");
    view = finder.findRequiredView(source, R.id.ll_Input_Reason, "field 'll_Input_Reason'");
    target.reasonLayout = finder.castView(view, R.id.ll_Input_Reason, "field 'll_Input_Reason'");
    view = finder.findRequiredView(source, R.id.btn_Submit_Info, "field 'btn_Submit_Info'");
    target.submitButton = finder.castView(view, R.id.btn_Submit_Info, "field 'btn_Submit_Info'");
  }

  /**
   * Nulls exactly the fields that inject assigned, so after reset the activity holds no references
   * to the old view tree. A field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.backImage = null;
    target.titleText = null;
    target.titleLayout = null;
    target.tvInfoTitle = null;
    target.nameInput = null;
    target.trueNameLayout = null;
    target.idCardInput = null;
    target.idCardLayout = null;
    target.phoneInput = null;
    target.getCodeButton = null;
    target.userCallLayout = null;
    target.codeInput = null;
    target.inputCodeLayout = null;
    target.reasonInput = null;
    target.reasonLayout = null;
    target.submitButton = null;
  }
}
