/*
 * Sends message 2 to the activity's handler only for a 2xx response.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class WatchLiveActivity$33
  implements Callback
{
  final WatchLiveActivity activity;

  WatchLiveActivity$33(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  /**
   * Network failures send nothing, and neither do non-2xx replies, so the handler gets no sign of
   * them.
   */
  public void onFailure(Request paramRequest, IOException paramIOException) {}
  
  public void onResponse(Response paramResponse)
  {
    if (paramResponse.isSuccessful())
    {
      Message localMessage = new Message();
      localMessage.what = 2;
      this.activity.handler.sendMessage(localMessage);
    }
  }
}
