/*
 * Dialog confirm listener that cancels the dialog and then finishes the watch-live activity, so
 * the dialog is closed before its host goes away.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class WatchLiveActivity$10 implements SweetAlertDialog.OnSweetClickListener {
    final WatchLiveActivity activity;

    WatchLiveActivity$10(WatchLiveActivity watchLiveActivity) {
        this.activity = watchLiveActivity;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.cancel();
        this.activity.finish();
    }
}
