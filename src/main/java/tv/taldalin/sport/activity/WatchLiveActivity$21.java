/*
 * Dialog listener that ends the watch-live screen by finishing the activity, leaving the dialog to
 * close with its window.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class WatchLiveActivity$21 implements SweetAlertDialog.OnSweetClickListener {
    final WatchLiveActivity activity;

    WatchLiveActivity$21(WatchLiveActivity watchLiveActivity) {
        this.activity = watchLiveActivity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        this.activity.finish();
    }
}
