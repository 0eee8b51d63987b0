/*
 * Confirm listener for the ended-live dialog from WatchLiveActivity$1 case 6. It dismisses the
 * dialog with its animation, then finishes the activity reached through the handler.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class WatchLiveActivity$1$2 implements SweetAlertDialog.OnSweetClickListener {
    final WatchLiveActivity$1 handler;

    WatchLiveActivity$1$2(WatchLiveActivity$1 handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.dismissWithAnimation();
        handler.activity.finish();
    }
}
