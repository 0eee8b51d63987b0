/*
 * Handles the continue-live choice of the interrupted-stream dialog. It re-enables restarting,
 * asks the streaming manager to start streaming again, then dismisses the dialog.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

class ShowLiveActivity$6$2 implements SweetAlertDialog.OnSweetClickListener {
    final ShowLiveActivity$6 dialogTask;

    ShowLiveActivity$6$2(ShowLiveActivity$6 dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        this.dialogTask.activity.isRestartEnabled = true;
        this.dialogTask.activity.streamingManager.startStreaming();
        sweetAlertDialog.dismiss();
    }
}
