/*
 * When the animation ends, sets a fixed background on the given view. It then makes the activity's
 * danmaku, donate, love and more buttons, its side menu and its comment list visible. The cancel,
 * repeat and start callbacks do nothing.
 */
package tv.taldalin.sport.activity;

import android.animation.Animator;
import android.view.View;

class WatchLiveActivity$42
  implements Animator.AnimatorListener
{
  final WatchLiveActivity activity;
  final View view;

  WatchLiveActivity$42(WatchLiveActivity paramWatchLiveActivity, View paramView)
  {
    this.activity = paramWatchLiveActivity;
    this.view = paramView;
  }
  
  public void onAnimationCancel(Animator paramAnimator) {}
  
  /**
   * Animator calls onAnimationEnd after onAnimationCancel too, so these views reappear even when
   * the animation is cut short.
   */
  public void onAnimationEnd(Animator paramAnimator)
  {
    this.view.setBackgroundResource(2130837698);
    this.activity.danmakuButton.setVisibility(View.VISIBLE);
    this.activity.donateButton.setVisibility(View.VISIBLE);
    this.activity.loveButton.setVisibility(View.VISIBLE);
    this.activity.moreButton.setVisibility(View.VISIBLE);
    this.activity.sideMenuLayout.setVisibility(View.VISIBLE);
    this.activity.commentListView.setVisibility(View.VISIBLE);
  }
  
  public void onAnimationRepeat(Animator paramAnimator) {}
  
  public void onAnimationStart(Animator paramAnimator) {}
}
