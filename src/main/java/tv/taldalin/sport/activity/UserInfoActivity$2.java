/*
 * Page-change listener set on the pager in setupListeners; selecting a page triggers no work here.
 */
package tv.taldalin.sport.activity;

import android.support.v4.view.ViewPager;

class UserInfoActivity$2 extends ViewPager.SimpleOnPageChangeListener {
    final UserInfoActivity activity;

    UserInfoActivity$2(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }
}
