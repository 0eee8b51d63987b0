/*
 * Shows a swipeable onboarding screen of guide images with a row of dot indicators, then hands off
 * to LoginActivity. initViews builds one ImageView per drawable into pageViews plus one indicator
 * per page, and MyAdapter serves those same views to the ViewPager, so pageViews must be filled
 * before the adapter is set. IndicatorPageChangeListener keeps the enabled dot in step with
 * currentPage, while onTouch watches drags on the last page to leave the guide. initData stores
 * isFirstUse as false in the "config" preferences.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.utils.SharedPreferencesUtils;


public class GuideActivity extends BaseActivity implements View.OnTouchListener {
    private ViewPager viewPager;
    Handler handler = new MessageHandler(this);

    /**
     * X position of the latest ACTION_DOWN, compared against later move events to measure a
     * leftward drag.
     */
    private int touchDownX;
    ArrayList<ImageView> pageViews;
    LinearLayout indicatorLayout;
    /**
     * Index of the page whose dot is enabled; starts at 0 to match the first dot being the only
     * one enabled after initViews.
     */
    int currentPage = 0;

    /**
     * 引导图片资源
     */
    private final int[] guideImageIds = new int[]{R.drawable.guide01, R.drawable.guide02, R.drawable.guide03};

    /**
     * 设置无状态栏
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_guide);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void initViews() {
        pageViews = new ArrayList<ImageView>();
        // Each pass adds a page and its matching indicator, so page i in pageViews corresponds to
        // child i of indicatorLayout.
        for (int i = 0; i < guideImageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            Picasso.with(this).load(guideImageIds[i]).into(imageView);
            pageViews.add(imageView);

            indicatorLayout = (LinearLayout) findViewById(R.id.guide_indicator);
            ImageView indicatorImage = new ImageView(this);
            indicatorImage.setImageResource(R.drawable.guide_indicator);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 15;
            indicatorImage.setLayoutParams(params);

            // Only the first dot starts enabled, marking page 0 as current.
            if (i != 0) {
                indicatorImage.setEnabled(false);
            }
            indicatorLayout.addView(indicatorImage);
        }

        viewPager = (ViewPager) findViewById(R.id.guide_view_page);
        viewPager.setAdapter(new MyAdapter(this));
        viewPager.setOnTouchListener(this);

        viewPager.setOnPageChangeListener(new IndicatorPageChangeListener(this));
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initData() {

        SharedPreferencesUtils.setParam(this, "config", "isFirstUse", false);

    }


    @Override
    public boolean onTouch(View v, MotionEvent mSensorEvent) {
        switch (mSensorEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) mSensorEvent.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Leaves only when the finger has moved more than 100 pixels left of where it went
                // down while the last page is showing; for example, down at x=500 and moved to
                // x=380 gives 120, which exceeds 100. The isFinishing check stops later move
                // events in the same drag from starting LoginActivity again.
                if (touchDownX - (mSensorEvent.getX()) > 100 && viewPager.getCurrentItem() == (viewPager.getAdapter().getCount() - 1) && !isFinishing()) {
                    startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                    finish();
                }
                break;

            default:
                break;

        }
        // Returning false leaves the event to the ViewPager, so normal paging still works
        // alongside this check.
        return false;
    }

    static class MessageHandler extends Handler {
        final GuideActivity activity;

        MessageHandler(GuideActivity guideactivity) {
            super();
            this.activity = guideactivity;
        }

        public void handleMessage(Message message)
        {
        }
    }

    static class IndicatorPageChangeListener
            implements ViewPager.OnPageChangeListener
    {
        final GuideActivity activity;

        IndicatorPageChangeListener(GuideActivity guideactivity)
        {
            activity = guideactivity;
        }


        /**
         * Enables the newly selected page's dot, disables the one at currentPage, then records i
         * so the next change knows which dot to turn off.
         */
        public void onPageSelected(int i)
        {
            activity.indicatorLayout.getChildAt(i).setEnabled(true);
            activity.indicatorLayout.getChildAt(activity.currentPage).setEnabled(false);
            activity.currentPage = i;
        }

        public void onPageScrollStateChanged(int i)
        {
        }

        public void onPageScrolled(int i, float f, int j)
        {
        }
    }

    static class MyAdapter extends PagerAdapter
    {
        final GuideActivity activity;

        MyAdapter(GuideActivity guideactivity)
        {
            activity = guideactivity;
        }

        public void destroyItem(ViewGroup viewgroup, int i, Object obj)
        {
            // The view is only detached, not dropped from pageViews, so instantiateItem can
            // reattach the same ImageView when the page comes back into range.
            viewgroup.removeView((View)obj);
        }

        public int getCount()
        {
            // The count follows pageViews, giving one page per entry in guideImageIds.
            return activity.pageViews.size();
        }

        public Object instantiateItem(ViewGroup viewgroup, int i)
        {
            ImageView imageview = (ImageView)activity.pageViews.get(i);
            imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            viewgroup.addView(imageview);
            return imageview;
        }

        public boolean isViewFromObject(View view, Object obj)
        {
            // Pages are keyed by the views themselves, so an identity comparison is enough.
            return view == obj;
        }
    }
}
