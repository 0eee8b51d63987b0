/*
 * Builds the live comments URL for the activity's liveId, asking for 20 items, and passes it to
 * the activity's fetchFollowState. An IOException is printed and dropped.
 */
package tv.taldalin.sport.activity;

import java.io.IOException;

public class WatchLiveActivity$getCommentThread
  implements Runnable
{
  final WatchLiveActivity activity;

  public WatchLiveActivity$getCommentThread(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void run()
  {
    String str;
    // When loadingHistory is set, freshen=header and the oldestCommentTime timeline are added, so
    // the request starts from the oldest comment already loaded.
    if (this.activity.loadingHistory) {
      str = "http://203.0.113.10/" + this.activity.liveId + "/liveComments/?count=20&freshen=header&timeline=" + this.activity.oldestCommentTime;
    } else {
      str = "http://203.0.113.10/" + this.activity.liveId + "/liveComments/?count=20";
    }
    try
    {
      this.activity.fetchFollowState(str);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }
}
