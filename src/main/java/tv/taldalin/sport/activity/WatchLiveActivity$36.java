/*
 * On a 2xx reply, parses the body into PeopleDetails, stores it in the activity's personDetails
 * and then sends message 4 to the handler. Failures and other replies change nothing.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.PeopleDetails;

class WatchLiveActivity$36
  implements Callback
{
  final WatchLiveActivity activity;

  WatchLiveActivity$36(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void onFailure(Request paramRequest, IOException paramIOException)
  {
  }
  
  public void onResponse(Response paramResponse)
    throws IOException
  {
    Gson localGson = new Gson();
    if (paramResponse.isSuccessful())
    {
      // The field is written before the message is sent, so the handler reads the new value.
      // WatchLiveActivity$29 passes this same field to the profile screen.
      this.activity.personDetails = ((PeopleDetails)localGson.fromJson(paramResponse.body().string(), new WatchLiveActivity$36$1(this).getType()));
      Message localMessage = new Message();
      localMessage.what = 4;
      this.activity.handler.sendMessage(localMessage);
    }
  }
}
