/*
 * Binds nine views of the LiveFinHost layout to the activity's fields when ButterKnife.inject
 * runs, and clears them again in reset. Each lookup is required, so a layout lacking one of these
 * ids fails at injection. The cast done by castView must also match the declared field type.
 */
package tv.taldalin.sport.activity.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import tv.taldalin.sport.R;

public class LiveFinHost$$ViewInjector<T extends tv.taldalin.sport.activity.dialog.LiveFinHost> implements ButterKnife.Injector<T> {
  
  @Override 
  public void inject(Finder finder, final T target, Object source) {
    
    View view;
    // The quoted description names the layout id rather than the target field. It appears only in
    // the error text when the view is missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.timeView = finder.castView(view, R.id.time, "field 'time'");
    
    view = finder.findRequiredView(source, R.id.audienceCounts, "field 'audienceCounts'");
    target.audienceView = finder.castView(view, R.id.audienceCounts, "field 'audienceCounts'");
    
    view = finder.findRequiredView(source, R.id.donation, "field 'donation'");
    target.donationView = finder.castView(view, R.id.donation, "field 'donation'");
    
    view = finder.findRequiredView(source, R.id.loveCounts, "field 'loveCounts'");
    target.loveView = finder.castView(view, R.id.loveCounts, "field 'loveCounts'");
    
    view = finder.findRequiredView(source, R.id.donationCounts, "field 'donationCounts'");
    target.donationCountView = finder.castView(view, R.id.donationCounts, "field 'donationCounts'");
    
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.shareButton = finder.castView(view, R.id.share, "field 'share'");
    
    view = finder.findRequiredView(source, R.id.host_exit, "field 'host_exit'");
    target.exitLayout = finder.castView(view, R.id.host_exit, "field 'host_exit'");
    
    view = finder.findRequiredView(source, R.id.titleTheme, "field 'titleTheme'");
    target.titleView = finder.castView(view, R.id.titleTheme, "field 'titleTheme'");
    
    view = finder.findRequiredView(source, R.id.imgBg, "field 'imgBg'");
    target.backgroundView = finder.castView(view, R.id.imgBg, "field 'imgBg'");
  }

  /**
   * Clears every reference that inject set, so the target no longer holds the views after
   * unbinding.
   */
  @Override public void reset(T target) {
    
    target.timeView = null;
    target.audienceView = null;
    target.donationView = null;
    target.loveView = null;
    target.donationCountView = null;
    target.shareButton = null;
    target.exitLayout = null;
    target.titleView = null;
    target.backgroundView = null;
  }
}
