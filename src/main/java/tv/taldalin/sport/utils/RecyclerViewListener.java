/*
 * Callback for taps on list rows, passing the row's view and its Live item.
 */
package tv.taldalin.sport.utils;

import android.view.View;

import tv.taldalin.sport.bean.Live;

public interface RecyclerViewListener {
    public void onItemClick(View view, Live live);
    /**
     * Empty default lets implementers ignore long presses.
     */
    public default void onItemLongClick(View view, Live live) {
    }
}
