/*
 * Click listener that dismisses the activity's popup window, whichever view was clicked.
 */
package tv.taldalin.sport.activity;

import android.view.View;

class ShowLiveActivity$9 implements View.OnClickListener {
    final ShowLiveActivity activity;

    ShowLiveActivity$9(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.popupWindow.dismiss();
    }
}
