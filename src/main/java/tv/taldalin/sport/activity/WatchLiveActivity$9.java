/*
 * Dialog button listener that only cancels its dialog, the same behaviour as WatchLiveActivity$7.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class WatchLiveActivity$9
  implements SweetAlertDialog.OnSweetClickListener
{
  final WatchLiveActivity activity;

  WatchLiveActivity$9(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void onClick(SweetAlertDialog paramSweetAlertDialog)
  {
    paramSweetAlertDialog.cancel();
  }
}
