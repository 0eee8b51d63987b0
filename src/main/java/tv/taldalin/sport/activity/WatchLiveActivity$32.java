/*
 * Callback for posting a comment. Failure and success both send message 8 to the activity's
 * handler and differ only in the log line, so the message alone does not show which one happened.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.utils.LogUtils;

class WatchLiveActivity$32
  implements Callback
{
  final WatchLiveActivity activity;

  WatchLiveActivity$32(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void onFailure(Request paramRequest, IOException paramIOException)
  {
    Message localMessage = new Message();
    localMessage.what = 8;
    this.activity.handler.sendMessage(localMessage);
    LogUtils.log("给服务器发送评论失败", paramRequest.toString());
  }
  
  /**
   * onResponse runs for any HTTP reply, error codes included, and sends message 8 without checking
   * the status.
   */
  public void onResponse(Response paramResponse)
  {
    Message localMessage = new Message();
    localMessage.what = 8;
    this.activity.handler.sendMessage(localMessage);
    LogUtils.log("给服务器发送评论成功", paramResponse.toString());
  }
}
