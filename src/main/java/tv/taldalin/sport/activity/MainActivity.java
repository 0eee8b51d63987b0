/*
 * Runs the app's main screen. On launch it first sends the user to a guide or login screen when
 * needed; otherwise it locks portrait, starts the payment and update/analytics SDKs, and builds a
 * three-tab bar over a two-page ViewPager. The middle tab has no page of its own and opens a popup
 * instead, so the listeners in initTabs translate tab indexes to page indexes and back. The back
 * key asks for confirmation before exiting the whole process.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;

import cn.beecloud.BeeCloud;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.flyco.tablayout.CommonLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

import tv.taldalin.sport.R;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.entity.TabEntity;
import tv.taldalin.sport.fragment.main.FragmentMain;
import tv.taldalin.sport.fragment.me.FragmentMe;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.CreateViewPopupwindow;
import tv.taldalin.sport.view.widget.FragmentText;

/**
 *         app的主界面
 */
public class MainActivity extends FragmentActivity {

    /**
     * 当前页
     */
    private int currentIndex = 0;
    private ViewPagerAdapter pagerAdapter;
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Holds three tabs while the pager has only two pages; initTabs maps between the two index
     * spaces.
     */
    CommonLayout tabLayout;
    ViewPager viewPager;
    /**
     * Only the length is used: it sets how many tab entries initViews builds, so both icon arrays
     * need at least this many elements.
     */
    private String[] tabTitles = {"", "", ""};
    /**
     * 未选择的图标
     */
    private int[] unselectedIcons = {R.mipmap.tab_main_gary, R.mipmap.me,
            R.mipmap.community};

    /**
     * 被选择的图标
     */
    private int[] selectedIcons = {R.mipmap.tab_main, R.mipmap.tab_votes_selected,
            R.mipmap.highlights};
    /**
     * Filled once by initViews; running initViews a second time would append a second set of tabs.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
    public boolean configChanged;

    /**
     * Must run after setContentView, because every findViewById here depends on the activity_main
     * layout being set.
     */
    private void initViews() {
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i],
                    unselectedIcons[i]));
        }
        fragmentManager = getSupportFragmentManager();
        tabLayout = (CommonLayout) findViewById(R.id.tablayout);
        userType = (String) SharedPreferencesUtils.getParam(MainActivity.this, "userInfo", "type", "");
        viewPager = (ViewPager) findViewById(R.id.activity_morview_viewpager);
        // A FragmentStatePagerAdapter builds fragments lazily through getItem and may save and
        // destroy pages outside the pager's offscreen range.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        initTabs();
    }

    /**
     * 初始化tab
     */
    private void initTabs() {
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Tab 1 only shows the popup and leaves the page unchanged; tabs past it shift
                // down by one. Example: tab 2 selects page 1, tab 0 selects page 0.
                if (position == 1) {
                    CreateViewPopupwindow popupwindow = new CreateViewPopupwindow(MainActivity.this);
                    popupwindow.init();
                    popupwindow.showAtLocation(tabLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (position > 1) {
                    viewPager.setCurrentItem(position - 1);
                } else {
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }


        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Reverse mapping: page 0 marks tab 0 and page 1 marks tab 2, so swiping never
                // selects the popup tab.
                if (position < 1) {
                    tabLayout.setCurrentTab(position);
                } else if (position == 1) {
                    tabLayout.setCurrentTab(position + 1);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * 添加activity到app管理里面
     */
    private void addToAppStack() {
        // Reached only from the normal onCreate path, so an activity that redirected to the guide
        // or login screen is never added here.
        MyAapplication.getInstance().addActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The system calls this instead of recreating the activity only for changes the manifest
        // declares as handled. Nothing in this class resets the flag.
        configChanged = true;
        Log.e("MainActivity", "竖屏监听下。。" + "time ");
        Log.e("MainActivity", "横屏监听下状态" + "time ");
        super.onConfigurationChanged(newConfig);

    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two pages: 0 is FragmentMain and 1 is FragmentMe. While this returns 2, getItem
            // never reaches its default branch.
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;

            switch (i) {
                case 0:
                    fragment = new FragmentMain();
                    break;
                case 1:
                    fragment = new FragmentMe();
                    break;
                default:
                    fragment = new FragmentText();
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow page indexes, not tab indexes. Any index above 1 gets the same title
            // as page 1.
            String tabName;
            if (position == 0) {
                tabName = "首页";
            } else if (position == 1) {
                tabName = "我的";
            } else {
                tabName = "我的";
            }
            return tabName;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 首次使用先看引导页, 未登录先登录
        Class<?> before = (Boolean) SharedPreferencesUtils.getParam(this, "config", "isFirstUse", true) ? GuideActivity.class
                : "".equals(SharedPreferencesUtils.getParam(this, "userInfo", "userId", "")) ? LoginActivity.class : null;
        // The guide check comes first, so a first-time user sees GuideActivity even if a userId is
        // stored. Otherwise an unset userId, which is the getParam default, leads to
        // LoginActivity. finish() and return stop this instance from building its UI.
        if (before != null) {
            startActivity(new Intent(this, before));
            finish();
            return;
        }
        // Set before setContentView so the layout is inflated for portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        Log.e("MainActivity", "Mainactivity->onCreat() is " + " " + currentIndex);
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        UmengUpdateAgent.update(this);
        MobclickAgent.updateOnlineConfig(this);
        // This applies to the silentUpdate call that follows; the earlier update(this) call runs
        // before the setting is changed.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.silentUpdate(this);
        // Needs the content view set two lines earlier.
        initViews();
        addToAppStack();

        String userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        System.out.println("TabHost_Index.java onKeyDown");
        // Only the back key is handled. The dialog is shown, and the process ends only if the user
        // confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("确定要退出吗?")

                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            sweetAlertDialog.dismiss();
                            MyAapplication.getInstance().exit();

                            // Runs after the application-level exit() and ends the whole process,
                            // not just this activity.
                            System.exit(0);
                        }
                    })

                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            sweetAlertDialog.dismiss();


                        }
                    })
                    .show();
        }
        return false;
    }

    /**
     * 保存状态的时候调用
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only currentIndex is saved, and within this class it changes only in
        // onRestoreInstanceState, not when tabs or pages change.
        outState.putInt("index", currentIndex);
    }

    /**
     * 恢复状态的时候调用
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent.
        currentIndex = savedInstanceState.getInt("index");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent i = getIntent();
    }

    private String userType;
}
