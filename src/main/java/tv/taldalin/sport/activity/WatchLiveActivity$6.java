/*
 * Timer task that sends empty message 15 to the activity's handler each time it runs, from the
 * timer's own thread.
 */
package tv.taldalin.sport.activity;

import java.util.TimerTask;

class WatchLiveActivity$6
  extends TimerTask
{
  final WatchLiveActivity activity;

  WatchLiveActivity$6(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void run()
  {
    this.activity.handler.sendEmptyMessage(15);
  }
}
