package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

class SimpleInfoCardActivity$postThread
  implements Runnable
{
  final SimpleInfoCardActivity activity;

  SimpleInfoCardActivity$postThread(SimpleInfoCardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    try
    {
      this.activity.postFollow("http://203.0.113.10/follow");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    Log.e("log", "发出请求");
  }
}
