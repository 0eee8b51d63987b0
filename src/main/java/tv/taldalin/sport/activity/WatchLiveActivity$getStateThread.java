/*
 * Requests live info from a path built from the state set beforehand and the anchor's user id,
 * using the activity's fetchUserInfo. An IOException is printed, and the log line is written
 * either way.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

public class WatchLiveActivity$getStateThread
  implements Runnable
{
  private int state;
  final WatchLiveActivity activity;
  
  public WatchLiveActivity$getStateThread(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  /**
   * Call this before run: the field defaults to 0, and that 0 would otherwise go into the path.
   */
  final void setState(int paramInt)
  {
    this.state = paramInt;
  }
  
  public void run()
  {
    String str = "http://203.0.113.10/live/" + this.state + "?userId=" + this.activity.anchorUserId;
    try
    {
      this.activity.fetchUserInfo(str);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    Log.e(this.activity.logTag, "获取直播信息请求");
  }
}
