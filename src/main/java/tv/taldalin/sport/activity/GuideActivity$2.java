package tv.taldalin.sport.activity;

import android.support.v4.view.ViewPager;

class GuideActivity$2
        implements ViewPager.OnPageChangeListener
{
    final GuideActivity activity;

    GuideActivity$2(GuideActivity guideactivity)
    {
        activity = guideactivity;
    }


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
