/*
 * Click handler that only dismisses its MyCornerDialog, leaving the watch-live activity running;
 * the stored activity reference is not used.
 */
package tv.taldalin.sport.activity;

import android.view.View;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class WatchLiveActivity$16 implements View.OnClickListener {
    final WatchLiveActivity activity;
    final MyCornerDialog dialog;

    WatchLiveActivity$16(WatchLiveActivity watchLiveActivity, MyCornerDialog myCornerDialog) {
        this.activity = watchLiveActivity;
        this.dialog = myCornerDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
