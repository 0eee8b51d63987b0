/*
 * Supplies the profile pager's two pages: position 0 is an OthersLive fragment for the viewed
 * user, and any other position is a FragmentText. FragmentStatePagerAdapter creates fragments
 * lazily, so getItem reads toUserId and livesCount when the page is built, not when the adapter is
 * made.
 */
package tv.taldalin.sport.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tv.taldalin.sport.fragment.me.OthersLive;
import tv.taldalin.sport.view.widget.FragmentText;

class UserInfoActivity$ViewPagerAdapter extends FragmentStatePagerAdapter {
    final UserInfoActivity activity;

    public UserInfoActivity$ViewPagerAdapter(UserInfoActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = OthersLive.newInstance(activity.toUserId, activity.livesCount, activity, activity.tabHost, false);
                break;
            default:
                fragment = new FragmentText();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // These titles are what the SlidingTabLayout linked to the pager shows.
        return position == 0 ? "直播" : "节目";
    }
}
