/*
 * Sends the like count to a fixed endpoint through the activity's sendLoveCount. An IOException is
 * printed and dropped, and the post is not retried.
 */
package tv.taldalin.sport.activity;

import java.io.IOException;

public class WatchLiveActivity$LovePostThread
  implements Runnable
{
  final WatchLiveActivity activity;

  public WatchLiveActivity$LovePostThread(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void run()
  {
    try
    {
      this.activity.sendLoveCount("http://203.0.113.10/liveLike");
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }
}
