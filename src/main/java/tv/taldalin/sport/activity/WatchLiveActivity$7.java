/*
 * Dialog button listener that only cancels the SweetAlertDialog it belongs to and leaves the
 * activity as it is.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class WatchLiveActivity$7
  implements SweetAlertDialog.OnSweetClickListener
{
  final WatchLiveActivity activity;

  WatchLiveActivity$7(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void onClick(SweetAlertDialog paramSweetAlertDialog)
  {
    paramSweetAlertDialog.cancel();
  }
}
