/*
 * Shows a dialog saying the live stream was cut off by a lost network connection. Confirming
 * continues through ShowLiveActivity$6$2, and cancelling ends the live through
 * ShowLiveActivity$6$1.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 恢复推流
 */
class ShowLiveActivity$6 implements Runnable {
    final ShowLiveActivity activity;

    ShowLiveActivity$6(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new SweetAlertDialog(this.activity, 3).setContentText("由于连接不到网络您的直播已经中断... ").setCancelText("结束直播").setConfirmText("继续直播").showCancelButton(true).setConfirmClickListener(new ShowLiveActivity$6$2(this)).setCancelClickListener(new ShowLiveActivity$6$1(this)).show();
    }
}
