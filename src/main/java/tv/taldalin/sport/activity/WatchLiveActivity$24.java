/*
 * Dialog confirm listener that starts LoginActivity, cancels the dialog and finishes the
 * watch-live activity, so pressing back from the login screen does not return to this live.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

class WatchLiveActivity$24 implements SweetAlertDialog.OnSweetClickListener {
    final WatchLiveActivity activity;

    WatchLiveActivity$24(WatchLiveActivity watchLiveActivity) {
        this.activity = watchLiveActivity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        sweetAlertDialog.cancel();
        this.activity.finish();
    }
}
