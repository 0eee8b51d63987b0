/*
 * Click handler that dismisses the given MyCornerDialog and then finishes the watch-live activity,
 * so the dialog closes before its host goes away.
 */
package tv.taldalin.sport.activity;

import android.view.View;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class WatchLiveActivity$17 implements View.OnClickListener {
    final WatchLiveActivity activity;
    final MyCornerDialog dialog;

    WatchLiveActivity$17(WatchLiveActivity watchLiveActivity, MyCornerDialog myCornerDialog) {
        this.activity = watchLiveActivity;
        this.dialog = myCornerDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
