/*
 * Runnable that sends message 22 to the activity's handler when visible is set, and message 23
 * otherwise. Because visible defaults to false, an instance run without setVisible(true) sends 23.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

class ShowLiveActivity$showThread implements Runnable {
    private boolean visible;
    final ShowLiveActivity activity;

    ShowLiveActivity$showThread(ShowLiveActivity activity) {
        this.activity = activity;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible) {
            Message msg = new Message();
            msg.what = 22;
            this.activity.handler.sendMessage(msg);
            return;
        }
        Message msg = new Message();
        msg.what = 23;
        this.activity.handler.sendMessage(msg);
    }
}
