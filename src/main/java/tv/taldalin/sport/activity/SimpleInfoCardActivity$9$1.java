package tv.taldalin.sport.activity;

import android.widget.Toast;

class SimpleInfoCardActivity$9$1
  implements Runnable
{
  final SimpleInfoCardActivity$9 callback;

  SimpleInfoCardActivity$9$1(SimpleInfoCardActivity$9 callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.callback.activity, "举报成功", Toast.LENGTH_SHORT).show();
  }
}
