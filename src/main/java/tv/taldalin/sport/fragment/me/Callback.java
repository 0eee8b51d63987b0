/*
 * Notifies a listener that the checkbox at a list position was clicked.
 */
package tv.taldalin.sport.fragment.me;

import android.view.View;

public interface Callback {

	void onItemChecked(View v, int postion);
}
