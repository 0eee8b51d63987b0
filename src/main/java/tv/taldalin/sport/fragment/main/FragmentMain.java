/*
 * Home fragment that inflates the discover layout, places a ViewPager under a SlidingTabLayout and
 * fills it with three child pages titled from TITLES. The adapter creates a fresh page fragment
 * each time the pager asks for one. FragmentStatePagerAdapter saves and destroys pages that leave
 * the kept range, so each page has to rebuild itself from its saved state.
 */
package tv.taldalin.sport.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;

import tv.taldalin.sport.R;
import tv.taldalin.sport.fragment.BaseFragment;
import tv.taldalin.sport.fragment.schedule.Recommed;

/**
 * 首页: 标签栏加ViewPager, 三页: 热门动态, 最新动态, 直播预告
 */
public class FragmentMain extends BaseFragment {

    /**
     * The array length sets the page count, and every index has to match a case in getItem and a
     * title here.
     */
    private static final String[] TITLES = {"热门", "最新", "预告"};

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HotItemFragment();
                case 1:
                    return new NewItemFragment();
                default:
                    // Position 2, and any higher index if TITLES grows, yields a Recommed page.
                    return new Recommed();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after
     * process death.
     */
    public FragmentMain() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_discover);
        tabLayout.setBackgroundResource(R.color.dark_gray);
        viewPager = (ViewPager) view.findViewById(R.id.vp_discover_vpager);
        // 子碎片挂在本碎片上, 随它一起销毁
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewPager);
        return view;
    }
}
