/*
 * Reapplies the activity's immersive mode each time the watched view gains focus; losing focus
 * does nothing.
 */
package tv.taldalin.sport.activity;

import android.view.View;

class ShowLiveActivity$4 implements View.OnFocusChangeListener {
    final ShowLiveActivity activity;

    ShowLiveActivity$4(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.setImmersiveMode();
        }
    }
}
