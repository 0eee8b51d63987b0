/*
 * Sets up a screen with a user avatar and a two-page ViewPager, each page a new FragmentText.
 * onCreate must call ButterKnife.inject before initView, because initView attaches a click
 * listener to userHead and only the injector fills that field.
 */
package tv.taldalin.sport.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import tv.taldalin.sport.R;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.FragmentText;

public class ScrollingActivity extends AppCompatActivity implements View.OnClickListener{

    ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    // Injected by ScrollingActivity$$ViewInjector
    CircleImageView userHead;
    private ViewPagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        ButterKnife.inject(this);
        initView();
    }


    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_rank);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_1);
        userHead.setOnClickListener(this);
        pagerAdapter=new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        for (int i=0;i<pagerAdapter.getCount();i++){

        }
    }

    @Override
    public void onClick(View view) {
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            // With only two pages the pager asks for titles of positions 0 and 1, so the third
            // title branch is never reached through it.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment on every call; the state pager adapter may call this again for a page
            // it has destroyed.
            Fragment fragment=new FragmentText();
            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            if (position == 0) {
                title="直播榜";
            } else if (position == 1) {
                title="话题榜";
            } else {
                title="用户榜";
            }

            return title;
        }
    }
}
