/*
 * Pager adapter that shows the views held in pageViews; the handler fills that list and calls
 * notifyDataSetChanged.
 */
package tv.taldalin.sport.fragment.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class HotItemFragment$MyAdapter extends PagerAdapter {
    final HotItemFragment fragment;

    HotItemFragment$MyAdapter(HotItemFragment fragment) {
        this.fragment = fragment;
    }

    //销毁页面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return fragment.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored View itself is the page, so it is added to the container here and removed in
        // destroyItem. isViewFromObject holds because the key object is that same view.
        View iv = fragment.pageViews.get(position);

        iv.setOnClickListener(new HotItemFragment$MyAdapter$1(this));

        container.addView(iv);
        return iv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
