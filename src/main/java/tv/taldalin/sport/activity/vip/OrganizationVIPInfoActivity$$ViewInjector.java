/*
 * Binds an OrganizationVIPInfoActivity's back image and apply button to the views with those ids.
 * Each lookup goes through findRequiredView, so a layout missing either id fails injection.
 */
package tv.taldalin.sport.activity.vip;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class OrganizationVIPInfoActivity$$ViewInjector<T extends OrganizationVIPInfoActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.backImg = finder.castView((View) finder.findRequiredView(source, R.id.back_Img, "field 'back_Img'"), R.id.back_Img, "field 'back_Img'");
    target.btnApplyVip = finder.castView((View) finder.findRequiredView(source, R.id.btn_Apply_Vip, "field 'btn_Apply_Vip'"), R.id.btn_Apply_Vip, "field 'btn_Apply_Vip'");
  }

  /**
   * Nulls both bound fields so the target holds no view references after reset.
   */
  @Override public void reset(T target) {
    target.backImg = null;
    target.btnApplyVip = null;
  }
}
