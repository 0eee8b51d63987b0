/*
 * On pull-down, marks the load as a refresh and fetches the first page on a new thread; the
 * handler then replaces the list and stops the spinner.
 */
package tv.taldalin.sport.fragment.main;

import android.support.v4.widget.SwipeRefreshLayout;

class HotItemFragment$2 implements SwipeRefreshLayout.OnRefreshListener {
    final HotItemFragment fragment;
    HotItemFragment$2(HotItemFragment fragment) {
        this.fragment = fragment;
    }
    public void onRefresh() {
        // 下拉刷新时调用
        fragment.isRefresh = true;
        HotItemFragment$GetRecommendView getRecommendView = new HotItemFragment$GetRecommendView(fragment);
        new Thread(getRecommendView).start();
    }
}
