/*
 * Sets a fixed background resource on the given view when the animation ends, and does nothing
 * else. Because Animator also calls onAnimationEnd after a cancel, the background changes in both
 * cases.
 */
package tv.taldalin.sport.activity;

import android.animation.Animator;
import android.view.View;

class WatchLiveActivity$44
  implements Animator.AnimatorListener
{
  final WatchLiveActivity activity;
  final View view;

  WatchLiveActivity$44(WatchLiveActivity paramWatchLiveActivity, View paramView)
  {
    this.activity = paramWatchLiveActivity;
    this.view = paramView;
  }
  
  public void onAnimationCancel(Animator paramAnimator) {}
  
  public void onAnimationEnd(Animator paramAnimator)
  {
    this.view.setBackgroundResource(2130837703);
  }
  
  public void onAnimationRepeat(Animator paramAnimator) {}
  
  public void onAnimationStart(Animator paramAnimator) {}
}
