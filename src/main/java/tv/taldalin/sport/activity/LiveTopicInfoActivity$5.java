/*
 * Closes the guest dialog with cancel and leaves the activity running, so the guest stays on the
 * topic.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * "再看看" of the guest dialog: only closes it.
 */
class LiveTopicInfoActivity$5 implements SweetAlertDialog.OnSweetClickListener {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$5(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
    }
}
