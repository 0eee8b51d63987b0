/*
 * Empty scroll-change listener; it is registered only on API 23 and above, where
 * View.OnScrollChangeListener exists.
 */
package tv.taldalin.sport.fragment.main;

import android.view.View;

class HotItemFragment$4 implements View.OnScrollChangeListener {
    final HotItemFragment fragment;
    HotItemFragment$4(HotItemFragment fragment) {
        this.fragment = fragment;
    }
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
