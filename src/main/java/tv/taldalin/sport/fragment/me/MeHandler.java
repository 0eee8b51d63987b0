/*
 * Runs profile refreshes on the handler's thread: message 0 calls the fragment's updateViews, and
 * every other code is ignored.
 */
package tv.taldalin.sport.fragment.me;

import android.os.Handler;
import android.os.Message;

class MeHandler extends Handler {
   final  FragmentMe fragment;
    MeHandler(FragmentMe fragment) {
        this.fragment=fragment;
	}

	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            fragment.updateViews();
            break;

        default:
            break;
        }
        super.handleMessage(msg);
    }
}
