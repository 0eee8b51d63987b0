/*
 * Posts the stored content to the comment endpoint through the activity's sendCommentToServer when
 * run.
 */
package tv.taldalin.sport.activity;

class WatchLiveActivity$sendContent2Server
  implements Runnable
{
  private String content;
  final WatchLiveActivity activity;
  
  WatchLiveActivity$sendContent2Server(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void run()
  {
    this.activity.sendCommentToServer("http://203.0.113.10/liveComment", this.content);
  }
  
  /**
   * Call this before run; otherwise a null content is passed on.
   */
  public void setContent(String paramString)
  {
    this.content = paramString;
  }
}
