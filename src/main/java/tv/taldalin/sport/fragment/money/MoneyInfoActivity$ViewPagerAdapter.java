/*
 * Supplies the two pages of the money screen: position 0 is the received-rewards list and position
 * 1 the withdrawal records. The sliding tab layout reads the matching titles. getCount fixes the
 * count at 2, so the pager never asks for the FragmentText fallback.
 */
package tv.taldalin.sport.fragment.money;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tv.taldalin.sport.view.widget.FragmentText;

class MoneyInfoActivity$ViewPagerAdapter extends FragmentStatePagerAdapter {
    final MoneyInfoActivity activity;

    public MoneyInfoActivity$ViewPagerAdapter(MoneyInfoActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the withdrawal-records title.
        return position == 0 ? "获得打赏" : "提现记录";
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return GetRewards.newInstance(this.activity);
            case 1:
                return MoneyRecords.newInstance(this.activity);
            default:
                return new FragmentText();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
