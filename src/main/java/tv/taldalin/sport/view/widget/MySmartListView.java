/*
 * The header at position 0 is hidden by a negative top padding equal to its height. onTouchEvent
 * turns a downward drag at the top of the list into padding, and releasing past the header height
 * calls doRefresh. The scroll callbacks call doMore once the last row is visible; doMoreWhenBottom
 * decides whether that happens during scrolling or only after scrolling stops. The refreshing and
 * loadingMore flags block repeat calls until the listener returns true or the matching complete
 * method runs.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import tv.taldalin.sport.R;

/**
 * 下拉刷新, 滑到底部加载更多的 ListView.
 * 第 0 行是刷新头 (条目点击的 position 要减 1), 数据之后是加载更多的脚.
 * 下拉刷新调用 setOnRefreshListener 的监听, 加载更多调用 setOnMoreListener 的监听,
 * 做完后调用 onRefreshComplete / onMoreComplete 收起.
 */
public class MySmartListView extends ListView implements AbsListView.OnScrollListener {

    private View headerView;
    private TextView headerText;
    private TextView footerText;
    /** 刷新头的高度, 下拉超过它松手才刷新 */
    private int headerHeight;

    private DynamicListViewListener onRefreshListener;
    private DynamicListViewListener onMoreListener;
    /** true: 滚动中一到底部就加载更多; false: 滚动停在底部时才加载 */
    private boolean doMoreWhenBottom = true;

    private boolean refreshing;
    private boolean loadingMore;
    /**
     * The last state seen by onScrollStateChanged. onScroll reads it so that loading more during
     * scrolling starts only while the user is actually scrolling, not on layout alone.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    /** 下拉开始的位置, -1 表示没有在下拉 */
    private float downY = -1;
    /**
     * Half the finger's travel since downY. It is positive only while the header is being pulled
     * out.
     */
    private int pullDistance;

    public MySmartListView(Context context) {
        super(context);
        init(context);
    }

    public MySmartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MySmartListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 50 dp in pixels, for example 150 at density 3.0.
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.smart_list_header, this, false);
        headerText = (TextView) headerView.findViewById(R.id.smart_list_header_text);
        View footerView = inflater.inflate(R.layout.smart_list_footer, this, false);
        footerText = (TextView) footerView.findViewById(R.id.smart_list_footer_text);
        // A top padding of -headerHeight hides the top headerHeight pixels of the header.
        setHeaderPadding(-headerHeight);
        // Not selectable, so taps on the header never count as item clicks.
        addHeaderView(headerView, null, false);
        // 脚可选中, setSelection(getCount() - 1) 才能滚到底; 它自己吃掉点按, 不会当作条目点击
        footerView.setClickable(true);
        addFooterView(footerView, null, true);
        setOnScrollListener(this);
    }

    public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
        this.doMoreWhenBottom = doMoreWhenBottom;
    }

    public void setOnRefreshListener(DynamicListViewListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnMoreListener(DynamicListViewListener listener) {
        this.onMoreListener = listener;
    }

    /** 下拉刷新 (手势松开时也走这里) */
    public void doRefresh() {
        // Does nothing without a listener or while a refresh is running, so repeated releases
        // never start a second refresh.
        if (onRefreshListener == null || refreshing) {
            return;
        }
        refreshing = true;
        // A padding of 0 shows the whole header while the refresh runs.
        setHeaderPadding(0);
        headerText.setText("正在刷新...");
        // true means the work finished synchronously, so the header closes at once. false leaves
        // it open until onRefreshComplete is called.
        if (onRefreshListener.onRefreshOrMore(this, true)) {
            onRefreshComplete();
        }
    }

    /** 加载更多 (滑到底部时也走这里) */
    public void doMore() {
        // Loading more is refused during a refresh. doRefresh does not check loadingMore, so a
        // refresh can still begin while more rows are loading.
        if (onMoreListener == null || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerText.setVisibility(View.VISIBLE);
        if (onMoreListener.onRefreshOrMore(this, false)) {
            onMoreComplete();
        }
    }

    /** 刷新做完, 收起刷新头 */
    public void onRefreshComplete() {
        refreshing = false;
        headerText.setText("下拉刷新");
        // Also used to fold the header back after a short or cancelled pull.
        setHeaderPadding(-headerHeight);
    }

    /** 加载更多做完, 收起脚 */
    public void onMoreComplete() {
        loadingMore = false;
        footerText.setVisibility(View.GONE);
    }

    private void setHeaderPadding(int top) {
        headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
    }

    /** 有数据行, 且最后一行已经露出 */
    private boolean isAtBottom() {
        int count = getCount();
        // With only the header and footer, the list counts as having no data rows, so an empty
        // list never loads more. Example: 1 header, 10 rows and 1 footer give count 12, and bottom
        // means position 11, the footer, is visible.
        return count > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == count - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && !doMoreWhenBottom && isAtBottom()) {
            doMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called on every scroll callback while at the bottom; after the first call, loadingMore
        // makes the repeats return at once.
        if (doMoreWhenBottom && scrollState != SCROLL_STATE_IDLE && isAtBottom()) {
            doMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can begin only while position 0, the header, is the first visible row.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (onRefreshListener == null || refreshing) {
                    break;
                }
                // Lets a drag that started lower in the list turn into a pull once the list
                // reaches the top, measured from that moment.
                if (downY < 0 && getFirstVisiblePosition() == 0) {
                    downY = ev.getY();
                }
                if (downY >= 0 && getFirstVisiblePosition() == 0) {
                    // 手指移动的一半作为下拉距离
                    pullDistance = (int) ((ev.getY() - downY) / 2);
                    if (pullDistance > 0) {
                        setHeaderPadding(pullDistance - headerHeight);
                        headerText.setText(pullDistance >= headerHeight ? "松开刷新" : "下拉刷新");
                        // Keeps the list pinned at its top while the header grows. Returning true
                        // stops ListView from also scrolling by the same drag.
                        setSelection(0);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (pullDistance > 0 && !refreshing) {
                    // Only an UP past the threshold refreshes. A CANCEL, or any shorter pull,
                    // folds the header back through onRefreshComplete.
                    if (pullDistance >= headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                        pullDistance = 0;
                        doRefresh();
                    } else {
                        pullDistance = 0;
                        onRefreshComplete();
                    }
                    // 这次触摸是下拉, 不是点按: 让 ListView 取消它
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // Cleared so that a later UP without a pull does not take the branch above.
                pullDistance = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface DynamicListViewListener {
        /**
         * 下拉刷新或加载更多.
         *
         * @param isRefresh true 是下拉刷新, false 是加载更多
         * @return true 表示已经做完, 列表马上收起; false 表示之后调用 onRefreshComplete / onMoreComplete
         */
        boolean onRefreshOrMore(MySmartListView listView, boolean isRefresh);
    }
}
