/*
 * Does the same horizontal move as WatchLiveActivity$41: each Float value becomes the view's x.
 * The log line here also holds the animator's current play time in milliseconds.
 */
package tv.taldalin.sport.activity;

import android.animation.ValueAnimator;
import android.view.View;

import tv.taldalin.sport.utils.LogUtils;

class WatchLiveActivity$43
  implements ValueAnimator.AnimatorUpdateListener
{
  final WatchLiveActivity activity;
  final View view;

  WatchLiveActivity$43(WatchLiveActivity paramWatchLiveActivity, View paramView)
  {
    this.activity = paramWatchLiveActivity;
    this.view = paramView;
  }
  
  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    // A non-Float animated value throws ClassCastException at this cast.
    Float localFloat = (Float)paramValueAnimator.getAnimatedValue();
    this.view.setX(localFloat.floatValue());
    LogUtils.log("Y", localFloat + "time=" + paramValueAnimator.getCurrentPlayTime());
  }
}
