/*
 * Builds the paged recommendation URL and starts the request; it runs on its own thread when the
 * fragment attaches, on pull-down and on load-more.
 */
package tv.taldalin.sport.fragment.main;

public class HotItemFragment$GetRecommendView implements Runnable {
    final HotItemFragment fragment;

    public HotItemFragment$GetRecommendView(HotItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Without a stored user id nothing is requested; parseInt below throws for an id that is
        // not numeric.
        if (fragment.userId == null || fragment.userId.isEmpty()) {
            return;
        }
        // A refresh restarts at offset 0, and load-more first adds the page size of 10, so pages
        // start at 0, 10, 20.
        if (fragment.isRefresh) {
            fragment.startOffset = 0;
        } else {
            //如果没有刷新 起始点+10
            fragment.startOffset = fragment.startOffset + 10;
        }
        String url = "http://203.0.113.1/views?userId=" + Integer.parseInt(fragment.userId) + "&start=" + fragment.startOffset + "&count=10&version=" + 1.0;
        //请求拉去推荐列表view
        fragment.requestRecommendList(url);
    }
}
