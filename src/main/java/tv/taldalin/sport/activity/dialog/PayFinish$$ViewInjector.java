/*
 * Binds PayFinish's donation, message and OK views by id during ButterKnife.inject, failing if any
 * one is absent or of another type; reset nulls the three fields.
 */
package tv.taldalin.sport.activity.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import tv.taldalin.sport.R;

public class PayFinish$$ViewInjector<T extends tv.taldalin.sport.activity.dialog.PayFinish> implements ButterKnife.Injector<T> {
  
  @Override 
  public void inject(Finder finder, final T target, Object source) {
    
    View view;
    view = finder.findRequiredView(source, R.id.donation, "field 'donation'");
    target.donationView = finder.castView(view, R.id.donation, "field 'donation'");
    
    view = finder.findRequiredView(source, R.id.etFinish, "field 'etFinish'");
    // The etFinish view is cast to the target's messageView field, which PayFinish declares as a
    // TextView.
    target.messageView = finder.castView(view, R.id.etFinish, "field 'etFinish'");
    
    view = finder.findRequiredView(source, R.id.okFinish, "field 'okFinish'");
    target.okButton = finder.castView(view, R.id.okFinish, "field 'okFinish'");
  }

  @Override public void reset(T target) {
    
    target.donationView = null;
    target.messageView = null;
    target.okButton = null;
  }
}
