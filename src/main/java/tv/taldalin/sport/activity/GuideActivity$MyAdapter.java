package tv.taldalin.sport.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class GuideActivity$MyAdapter extends PagerAdapter
{
    final GuideActivity activity;

    GuideActivity$MyAdapter(GuideActivity guideactivity)
    {
        activity = guideactivity;
    }

    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)obj);
    }

    public int getCount()
    {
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
        return view == obj;
    }
}
