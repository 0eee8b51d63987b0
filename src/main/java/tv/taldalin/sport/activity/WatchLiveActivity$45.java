/*
 * Loads user details. On a reply with status exactly 200, it parses the body into PeopleDetails,
 * stores it in the activity's userDetails and sends message 123 to the handler. Failures and all
 * other statuses leave userDetails unchanged.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.PeopleDetails;

class WatchLiveActivity$45
  implements Callback
{
  final WatchLiveActivity activity;

  WatchLiveActivity$45(WatchLiveActivity paramWatchLiveActivity)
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
    // isSuccessful accepts any 2xx, so the extra code() == 200 test excludes replies such as 201
    // or 204.
    if ((paramResponse.isSuccessful()) && (paramResponse.code() == 200))
    {
      this.activity.userDetails = ((PeopleDetails)localGson.fromJson(paramResponse.body().string(), PeopleDetails.class));
      Message localMessage = new Message();
      localMessage.what = 123;
      this.activity.handler.sendMessage(localMessage);
    }
  }
}
