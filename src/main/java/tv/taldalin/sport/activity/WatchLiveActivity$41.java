/*
 * Moves the given view horizontally to each animated value and logs that value. The animator must
 * produce Float values, since any other type makes the cast throw ClassCastException.
 */
package tv.taldalin.sport.activity;

import android.animation.ValueAnimator;
import android.view.View;

import tv.taldalin.sport.utils.LogUtils;

class WatchLiveActivity$41
  implements ValueAnimator.AnimatorUpdateListener
{
  final WatchLiveActivity activity;
  final View view;

  WatchLiveActivity$41(WatchLiveActivity paramWatchLiveActivity, View paramView)
  {
    this.activity = paramWatchLiveActivity;
    this.view = paramView;
  }
  
  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    Float localFloat = (Float)paramValueAnimator.getAnimatedValue();
    this.view.setX(localFloat.floatValue());
    LogUtils.log("Y", "" + localFloat);
  }
}
