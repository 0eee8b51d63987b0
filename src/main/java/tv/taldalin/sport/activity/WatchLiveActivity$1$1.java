/*
 * Confirm listener for the live-state dialog built in WatchLiveActivity$1 case 3; it finishes the
 * activity without dismissing the dialog first.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class WatchLiveActivity$1$1 implements SweetAlertDialog.OnSweetClickListener {
    final WatchLiveActivity$1 handler;

    WatchLiveActivity$1$1(WatchLiveActivity$1 handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        handler.activity.finish();
    }
}
