/*
 * Handles the end-live choice of the interrupted-stream dialog. It sends an "exit" chat message,
 * dismisses the dialog, blocks restarting, and opens LiveFinHost with the live's details to get a
 * result.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import tv.taldalin.sport.activity.dialog.LiveFinHost;

class ShowLiveActivity$6$1 implements SweetAlertDialog.OnSweetClickListener {
    final ShowLiveActivity$6 dialogTask;

    ShowLiveActivity$6$1(ShowLiveActivity$6 dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        this.dialogTask.activity.sendChatMessage("exit", 6, 0.0f, 0);
        sweetAlertDialog.dismiss();
        // Cleared before leaving, whereas the continue choice in ShowLiveActivity$6$2 sets it back
        // to true.
        this.dialogTask.activity.isRestartEnabled = false;
        // The finish screen receives the live's ids, image, accessToken and time on air (s), and answers
        // with request code 1.
        Intent intent = new Intent(this.dialogTask.activity, LiveFinHost.class);
        intent.putExtra("liveId", this.dialogTask.activity.live.getLiveId());
        intent.putExtra("useridId", this.dialogTask.activity.live.getUserId());
        intent.putExtra("roomId", this.dialogTask.activity.live.getLchatroomId());
        intent.putExtra("accessToken", this.dialogTask.activity.accessToken);
        intent.putExtra("img", this.dialogTask.activity.live.getImg());
        // Milliseconds since startTime, divided by 1000 with long truncation; for example, 95,500
        // ms gives 95.
        intent.putExtra("totalTime", (System.currentTimeMillis() - this.dialogTask.activity.startTime) / 1000);
        this.dialogTask.activity.startActivityForResult(intent, 1);
    }
}
