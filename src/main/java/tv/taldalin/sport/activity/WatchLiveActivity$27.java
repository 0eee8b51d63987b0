/*
 * Click handler that only dismisses its MyCornerDialog. The activity stays open, and the activity
 * reference kept here is never read.
 */
package tv.taldalin.sport.activity;

import android.view.View;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class WatchLiveActivity$27 implements View.OnClickListener {
    final WatchLiveActivity activity;
    final MyCornerDialog dialog;

    WatchLiveActivity$27(WatchLiveActivity watchLiveActivity, MyCornerDialog myCornerDialog) {
        this.activity = watchLiveActivity;
        this.dialog = myCornerDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
