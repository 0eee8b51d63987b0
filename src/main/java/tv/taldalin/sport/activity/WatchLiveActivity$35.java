/*
 * Parses the live info reply into a Live object with Gson. When its response code is "200", it
 * sends message 3 to the activity's handler with the Live in obj and its state in arg1. Other
 * codes, a null parse result and request failures are only logged.
 */
package tv.taldalin.sport.activity;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.Live;

class WatchLiveActivity$35
  implements Callback
{
  final WatchLiveActivity activity;

  WatchLiveActivity$35(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void onFailure(Request paramRequest, IOException paramIOException)
  {
    Log.e("log", "直播信息请求失败=" + paramIOException.getMessage());
  }
  
  public void onResponse(Response paramResponse)
    throws IOException
  {
    Gson localGson = new Gson();
    // Non-2xx replies are dropped without any log line.
    if (paramResponse.isSuccessful())
    {
      String str = paramResponse.body().string();
      Live localLive = (Live)localGson.fromJson(str, new WatchLiveActivity$35$1(this).getType());
      if (localLive == null) {
        Log.e(this.activity.logTag, "201，live对象为空");
      } else if (localLive.getResponseCode().equals("200")) {
        int i = localLive.getState();
        Message localMessage = new Message();
        // arg1 carries the state as an int, so the handler can branch on it without reading obj.
        localMessage.arg1 = i;
        localMessage.obj = localLive;
        localMessage.what = 3;
        this.activity.handler.sendMessage(localMessage);
      } else if (localLive.getResponseCode().equals("500")) {
        Log.e("videoInfoActivity", "连接服务器失败");
      } else {
        Log.e(this.activity.logTag, "其它错误");
      }
    }
  }
}
