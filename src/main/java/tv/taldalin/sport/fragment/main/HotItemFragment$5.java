/*
 * Drives load-more and player release from the list's scroll events. onScrolled records the last
 * visible position, and onScrollStateChanged uses it once scrolling stops. Both read and write
 * fields shared with the handler and the vote click, including selectedIndex, where -1 means no
 * item is playing.
 */
package tv.taldalin.sport.fragment.main;

import android.support.v7.widget.RecyclerView;

import tv.taldalin.sport.mediaplayer.MediaHelp;

class HotItemFragment$5 extends RecyclerView.OnScrollListener {
    final HotItemFragment fragment;
    HotItemFragment$5(HotItemFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * 当RecyclerView的状态改变时触发，滚动到列表末尾时加载更多数据
     *
     * @param recyclerView RecyclerView
     * @param newState     新状态
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Loads the next page only when scrolling is idle, there are more than 5 rows, and the
        // last visible position equals the row count plus one. Example: with 10 rows, the request
        // starts only once position 11 is the last one shown. Setting isRefresh false makes the
        // runnable add 10 to the offset.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.recommendList.size() > 5 && fragment.lastVisibleIndex == fragment.recommendList.size() + 1) {
            // 需要从网络获取列表更多数据
            //修改为非刷新
            fragment.isRefresh = false;
            HotItemFragment$GetRecommendView getRecommendView = new HotItemFragment$GetRecommendView(fragment);
            new Thread(getRecommendView).start();
        }
    }
    /**
     * 当RecyclerView滚动时触发，播放条目滚出屏幕时释放播放器。
     *
     * @param recyclerView RecyclerView
     * @param dx           水平滚动距离
     * @param dy           垂直滚动距离
     */
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 获取最后显示的条目位置
        fragment.lastVisibleIndex = fragment.layoutManager.findLastVisibleItemPosition();
        // Case one: the first visible position is one past selectedIndex, so the selected item has
        // just scrolled off the top, and the position two above it must exist. Example: first
        // visible 5 and selectedIndex 4 check row 3.
        if (fragment.layoutManager.findFirstVisibleItemPosition() > 0 && fragment.selectedIndex == fragment.layoutManager.findFirstVisibleItemPosition() - 1 && fragment.layoutManager.findFirstVisibleItemPosition() - 2 >= 0) {
            // 如果点击是中显示条目要释放播放器
            if (fragment.recommendList.get(fragment.layoutManager.findFirstVisibleItemPosition() - 2).getType() == 3) {
                fragment.selectedIndex = -1;
                fragment.recyclerAdapter.setPlayingPosition(fragment.selectedIndex);
                fragment.recyclerAdapter.notifyDataSetChanged();
                MediaHelp.releasePlayer();
            }
        } else if (fragment.lastVisibleIndex + 1 ==  fragment.selectedIndex) {
            if (fragment.recommendList.get(fragment.layoutManager.findFirstVisibleItemPosition() + 1).getType() == 3) {
                fragment.selectedIndex = -1;
                fragment.recyclerAdapter.setPlayingPosition(fragment.selectedIndex);
                fragment.recyclerAdapter.notifyDataSetChanged();
                MediaHelp.releasePlayer();
            }
        }
    }
}
