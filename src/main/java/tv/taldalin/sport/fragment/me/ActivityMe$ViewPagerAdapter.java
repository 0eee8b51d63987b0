package tv.taldalin.sport.fragment.me;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tv.taldalin.sport.view.widget.FragmentText;

class ViewPagerAdapter extends FragmentStatePagerAdapter {
        final ActivityMe activity;

        public ViewPagerAdapter(ActivityMe activity,FragmentManager fm) {
            super(fm);
            this.activity=activity;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MyLive.newInstance(activity.peopleId, 0, activity, activity.tabLayout, true);
                default:
                    return Collection.newInstance(activity.userId, 0, activity, activity.tabLayout, true);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "我的直播(" + activity.liveCount + ")" : "我的收藏";
        }
    }
