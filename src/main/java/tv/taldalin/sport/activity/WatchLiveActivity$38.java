/*
 * Parses the comments reply into VideoCommits. When the result and its comment list are both
 * non-null, it sends message 9 to the handler with that list in obj. The body is read whatever the
 * status code is, and a network failure does nothing.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.VideoCommits;

class WatchLiveActivity$38
  implements Callback
{
  final WatchLiveActivity activity;

  WatchLiveActivity$38(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void onFailure(Request paramRequest, IOException paramIOException)
  {
  }
  
  public void onResponse(Response paramResponse)
    throws IOException
  {
    String str = paramResponse.body().string();
    VideoCommits localVideoCommits;
    try
    {
      localVideoCommits = (VideoCommits)new Gson().fromJson(str, new WatchLiveActivity$38$1(this).getType());
    }
    catch (JsonParseException localJsonParseException)
    {
      return;
    }
    if (localVideoCommits != null && localVideoCommits.getComments() != null)
    {
      Message localMessage = new Message();
      localMessage.obj = localVideoCommits.getComments();
      localMessage.what = 9;
      this.activity.handler.sendMessage(localMessage);
    }
  }
}
