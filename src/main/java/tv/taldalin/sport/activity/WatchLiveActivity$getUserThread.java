/*
 * Builds a user query from userId and anchorUserId, both inserted as they stand, and passes it to
 * the activity's fetchLiveStatus. An IOException is printed, and the log line is still written.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

public class WatchLiveActivity$getUserThread
  implements Runnable
{
  final WatchLiveActivity activity;

  public WatchLiveActivity$getUserThread(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void run()
  {
    String str = "http://203.0.113.10/user?userId=" + this.activity.userId + "&id=" + this.activity.anchorUserId;
    try
    {
      this.activity.fetchLiveStatus(str);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    Log.e("log", "发出请求");
  }
}
