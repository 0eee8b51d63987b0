/*
 * Builds a user query from the activity's userId and commentUserId and passes it to
 * fetchMasterDetails. The log line is written whether the call succeeded or not.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

public class WatchLiveActivity$getUserInfoThread
  implements Runnable
{
  final WatchLiveActivity activity;

  public WatchLiveActivity$getUserInfoThread(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void run()
  {
    // userId must be a decimal integer string. Otherwise parseInt throws NumberFormatException,
    // which the IOException catch does not handle.
    String str = "http://203.0.113.10/user?userId=" + Integer.parseInt(this.activity.userId) + "&id=" + this.activity.commentUserId;
    try
    {
      this.activity.fetchMasterDetails(str);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    Log.e("log", "发出取消请求");
  }
}
