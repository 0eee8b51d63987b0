/*
 * Callback for the like request. On a 2xx reply it logs the activity's pendingLoveCount under its
 * logTag. Failures and other replies do nothing.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class WatchLiveActivity$34
  implements Callback
{
  final WatchLiveActivity activity;

  WatchLiveActivity$34(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void onFailure(Request paramRequest, IOException paramIOException) {}
  
  public void onResponse(Response paramResponse)
  {
    if (paramResponse.isSuccessful()) {
      // pendingLoveCount is read when the reply arrives, so the logged value can differ from the
      // one sent if the count changed meanwhile.
      Log.i(this.activity.logTag, "点赞成功+LoveCount=" + this.activity.pendingLoveCount);
    }
  }
}
