/*
 * Kick-dialog click handler that closes the dialog and opens LiveFinAudience for result with
 * request code 2, passing the live, the person details and isFinish true. setLng stamps
 * currentTimeMillis onto personDetails before it goes into the intent, so the next screen receives
 * that value.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.view.View;

import tv.taldalin.sport.activity.dialog.LiveFinAudience;

class WatchLiveActivity$13 implements View.OnClickListener {
    final WatchLiveActivity activity;

    WatchLiveActivity$13(WatchLiveActivity watchLiveActivity) {
        this.activity = watchLiveActivity;
    }

    public void onClick(View v) {
        this.activity.kickDialog.dismiss();
        Intent intent = new Intent(this.activity, LiveFinAudience.class);
        intent.putExtra("live", this.activity.live);
        this.activity.personDetails.setLng(this.activity.currentTimeMillis);
        intent.putExtra("person", this.activity.personDetails);
        intent.putExtra("isFinish", true);
        this.activity.startActivityForResult(intent, 2);
    }
}
