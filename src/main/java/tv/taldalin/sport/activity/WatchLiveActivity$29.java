/*
 * Opens UserInfoActivity for the activity's personDetails with default transitions turned off. It
 * passes the given view's on-screen position, moved to its horizontal centre, as the reveal start
 * point.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.view.View;

class WatchLiveActivity$29
  implements Runnable
{
  final WatchLiveActivity activity;
  final View view;

  WatchLiveActivity$29(WatchLiveActivity paramWatchLiveActivity, View paramView)
  {
    this.activity = paramWatchLiveActivity;
    this.view = paramView;
  }
  
  public void run()
  {
    int[] arrayOfInt = new int[2];
    this.view.getLocationOnScreen(arrayOfInt);
    // Moves x by half the width: a view at x=100 that is 60 wide gives 130. The y value stays at
    // the top edge.
    arrayOfInt[0] += this.view.getWidth() / 2;
    Intent localIntent = new Intent(this.activity, UserInfoActivity.class);
    localIntent.putExtra("userDetail", this.activity.personDetails);
    localIntent.putExtra("reveal_start_location", arrayOfInt);
    this.activity.startActivity(localIntent);
    this.activity.overridePendingTransition(0, 0);
  }
}
