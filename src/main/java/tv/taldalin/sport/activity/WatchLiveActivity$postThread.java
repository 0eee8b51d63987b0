/*
 * Sends a follow request to a fixed endpoint through the activity's sendFollowRequest. An
 * IOException is printed, and the log line is written whether the request succeeded or not.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

class WatchLiveActivity$postThread
  implements Runnable
{
  final WatchLiveActivity activity;

  WatchLiveActivity$postThread(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void run()
  {
    try
    {
      this.activity.sendFollowRequest("http://203.0.113.10/follow");
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    Log.e("log", "发出关注请求请求");
  }
}
