/*
 * Closes the given dialog, finishes the activity and clears kickDialogView, so the activity stops
 * holding the dialog's view after leaving.
 */
package tv.taldalin.sport.activity;

import android.view.View;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class WatchLiveActivity$15 implements View.OnClickListener {
    final WatchLiveActivity activity;
    final MyCornerDialog dialog;

    WatchLiveActivity$15(WatchLiveActivity watchLiveActivity, MyCornerDialog myCornerDialog) {
        this.activity = watchLiveActivity;
        this.dialog = myCornerDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
        this.activity.kickDialogView = null;
    }
}
