package tv.taldalin.sport.activity;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class SimpleInfoCardActivity$9
  implements Callback
{
  final SimpleInfoCardActivity activity;

  SimpleInfoCardActivity$9(SimpleInfoCardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(Request request, IOException e)
  {
  }

  @Override
  public void onResponse(Response response)
  {
    if (response.isSuccessful())
    {
      this.activity.runOnUiThread(new SimpleInfoCardActivity$9$1(this));
    }
  }
}
