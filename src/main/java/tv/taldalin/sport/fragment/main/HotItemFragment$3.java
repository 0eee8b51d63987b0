/*
 * Moves the carousel's selected dot when the page changes.
 */
package tv.taldalin.sport.fragment.main;

import android.support.v4.view.ViewPager;

class HotItemFragment$3 implements ViewPager.OnPageChangeListener {
    final HotItemFragment fragment;
    HotItemFragment$3(HotItemFragment fragment) {
        this.fragment = fragment;
    }
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    public void onPageSelected(int position) {
        // 关于轮播点 ，因为初始化就是第一个页面，所以默认第一个点为选中状态 ，当页面切换 把当前的点设置为选中，之前的点位未选中
        // 改变指示器图片
        fragment.indicatorLayout.getChildAt(position).setEnabled(true);
        fragment.indicatorLayout.getChildAt(fragment.currentPage).setEnabled(false);
        // 更新当前的页面位置
        fragment.currentPage = position;
    }
    public void onPageScrollStateChanged(int state) {
    }
}
