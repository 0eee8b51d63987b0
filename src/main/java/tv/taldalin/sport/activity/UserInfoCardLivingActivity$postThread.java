/*
 * Runnable that calls the activity's post method with a fixed follow URL on whatever thread runs
 * it, printing any IOException to the stack trace.
 */
package tv.taldalin.sport.activity;

import android.util.Log;

import java.io.IOException;

class UserInfoCardLivingActivity$postThread implements Runnable
{
  final UserInfoCardLivingActivity activity;

  UserInfoCardLivingActivity$postThread(UserInfoCardLivingActivity paramUserInfoCardLivingActivity)
  {
    this.activity = paramUserInfoCardLivingActivity;
  }

  @Override
  public void run()
  {
    try
    {
      activity.post("http://203.0.113.10/follow");
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }

    // Runs whether post succeeded or threw, so the log line does not confirm the request worked.
    Log.e("log", "发出请求");
  }
}
