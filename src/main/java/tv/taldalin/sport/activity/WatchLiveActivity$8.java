/*
 * Dialog button listener that opens LoginActivity, cancels the dialog and finishes this activity.
 * Going back from the login screen therefore does not return here.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

class WatchLiveActivity$8
  implements SweetAlertDialog.OnSweetClickListener
{
  final WatchLiveActivity activity;

  WatchLiveActivity$8(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void onClick(SweetAlertDialog paramSweetAlertDialog)
  {
    this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    paramSweetAlertDialog.cancel();
    this.activity.finish();
  }
}
