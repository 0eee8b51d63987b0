package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

public class SimpleInfoCardActivity$DeleteThread
  implements Runnable
{
  final SimpleInfoCardActivity activity;

  public SimpleInfoCardActivity$DeleteThread(SimpleInfoCardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    String url = "http://203.0.113.10/follow" + "/" + this.activity.userId + "/" + this.activity.peopleDetails.getUserId() + "?accessToken=" + this.activity.accessToken;
    try
    {
      this.activity.deleteFollow(url);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    Log.e("log", "发出取消请求");
  }
}
