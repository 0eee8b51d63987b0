/*
 * Hot-list screen: a paged recommendation list with voting and inline video, plus a picture
 * carousel in the list's footer layout. Network work starts on plain threads and goes through
 * OkHttpUtil callbacks, and results reach the views only as messages to handler, whose cases read
 * and write the fields here. The first list page is requested in onAttach and the carousel in
 * every onResume, while the views and adapters are built in onCreateView. Vote data travels
 * through the viewId and option fields, so onItemClick sets them before it starts the vote thread.
 */
package tv.taldalin.sport.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.fragment.BaseFragment;
import tv.taldalin.sport.fragment.live.Recommend;
import tv.taldalin.sport.mediaplayer.MediaHelp;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.FixedRecyclerView;

public class HotItemFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, View.OnClickListener, View.OnTouchListener, HotRecyclerViewAdapter.Callback {

    /**
     * controlIcon and controlBar are toggled together by toggleViews; elapsedText and progressBar
     * are updated by handler message 0x03.
     */
    ImageView controlIcon;
    RelativeLayout controlBar;
    TextView elapsedText;
    SeekBar progressBar;
    /**
     * Set by ButterKnife inject and again by findViewById in onCreateView; the injector's reset
     * clears both.
     */
    FixedRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private final int[] imageResIds = {R.drawable.icon_4, R.drawable.icon_3,
            R.drawable.icon_1, R.drawable.icon_2};

    private View rootView;
    private View headerView;
    private ViewPager viewPager;
    // 轮播点的容器
    LinearLayout indicatorLayout;
    // 当前的页面
    int currentPage = 0;

    // 数据
    List<Viewdetails> recommendList = new ArrayList<>();
    List<Viewdetails> pictureList = new ArrayList<>();
    List<String> pictureUrls = new ArrayList<>();

    private Surface surface;

    LinearLayoutManager layoutManager;

    /**
     * Offset of the next page in the list request, set by HotItemFragment$GetRecommendView: 0 on
     * refresh, plus 10 for each load-more.
     */
    int startOffset;

    // 点击列表进入播放时候index

    int selectedIndex;

    // 轮播图片数量
    int recommendCount;
    // 最后显示项的Position
    int lastVisibleIndex;
    // 包装上拉列表
    HotRecyclerViewAdapter recyclerAdapter;

    // 播放器
    MediaPlayer mediaPlayer;


    /**
     * Carousel page views; created in initViews, refilled by handler message 0x05 and read by
     * HotItemFragment$MyAdapter.
     */
    ArrayList<View> pageViews;
    HotItemFragment$MyAdapter pagerAdapter;


    String userId;
    // 发起投票用的字段
    private int viewId;
    /**
     * option and viewId hold the last vote click for postVote; HotItemFragment$11 takes its own
     * copies for the result message.
     */
    int option;
    private String accessToken;
    private TextView durationText;
    /**
     * Counts handled 0x05 messages; dots are built only while it is 0.
     */
    int pagesBuilt = 0;
    /**
     * Created with the fragment, so it uses the looper of the thread that constructs the fragment;
     * network callbacks post to it instead of touching views.
     */
    Handler handler = new HotItemFragment$1(this);

    // 触摸时记录的偏移与模式
    float dragOffsetX;
    float dragOffsetY;
    int touchMode;
    // 按下时的横坐标
    private int touchStartX;
    // 第二次点击视频区域时打开播放页
    private boolean surfaceClicked;

    boolean autoHideEnabled = true;
    private String logTag = "HotItemFragment";
    // 数据来自下拉刷新还是上拉加载
    boolean isRefresh = true;

    public HotItemFragment() {
    }

    /**
     * Hours come from integer division and are zero-padded to two digits; minutes and seconds come
     * from SimpleDateFormat applied to a Date. Example: 3725000 ms gives an hour part of
     * 3725000/3600000 = 1, shown as 01, followed by the mm:ss part.
     */
    public static String formatTime(long time) {
        String min, sec;
        long elapsedHour = time / (60 * 60 * 1000);

        if (elapsedHour > 9) {
            min = elapsedHour + "";
        } else {
            min = "0" + elapsedHour;
        }

        sec = new SimpleDateFormat("mm:ss").format(new Date(time));

        return min + ":" + sec;
    }

    /**
     * Static bridge so the handler can reach the private formatDuration.
     */
    static String formatDurationOf(HotItemFragment fragment, long duration) {
        return fragment.formatDuration(duration);
    }

    /**
     * Sets both views from the visibility of the first, so they stay in step; a null first view
     * makes the call do nothing.
     */
    final void toggleViews(View first, View second) {
        if (first == null) return;
        if (first.getVisibility() == View.VISIBLE) {
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
        } else {
            first.setVisibility(View.VISIBLE);
            second.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDuration(long duration) {
        String out;
        if (duration >= ONE_HOUR) {
            out = formatTime(duration);
        } else {
            out = new SimpleDateFormat("mm:ss").format(new Date(duration));
        }
        return out;
    }
    private static final long ONE_HOUR = 60 * 60 * 1000;

    /**
     * Called with the inflated footer view, which holds the carousel pager and dot container. It
     * must run before any 0x05 message, because the handler uses pageViews, pagerAdapter and
     * indicatorLayout.
     */
    public void initViews(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.lb_image);
        indicatorLayout = (LinearLayout) v.findViewById(R.id.yuandian);


        pageViews = new ArrayList<>();
        pagerAdapter = new HotItemFragment$MyAdapter(this);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new HotItemFragment$3(this));
    }
//点击投票的接口
    @Override
    public void onItemClick(View v, int position, int count) {


        // position indexes recommendList directly; count is the chosen option, which the handler
        // counts as first for 0 and last for 1.
        viewId = recommendList.get(position).getViewId();
        selectedIndex = position;
        option = count;

// 投票 分线程发送数据
        HotItemFragment$VoteThread voteThread = new HotItemFragment$VoteThread(this);
        new Thread(voteThread).start();


    }

//Url 推荐信息列表
    void requestRecommendList(String url) {
        //拿到Url后请求数据看是否操作成功
        final Request request = new Request.Builder().url(url).build();
        //创建回调对象
        com.squareup.okhttp.Callback callback = new HotItemFragment$10(this);
        //请求发送出去
        OkHttpUtil.enqueue(request, callback);
    }


    // 投票
    void postVote(String url) {
        //添加post请求 数据
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("viewId", viewId + "")
                .add("option", option + "")
                .add("accessToken", accessToken)
                .build();
        //发送的请求
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        // The callback gets its own copies of viewId and option, so another click while this
        // request is in flight does not change what it reports.
        com.squareup.okhttp.Callback callback = new HotItemFragment$11(this, viewId, option);

        OkHttpUtil.enqueue(request, callback);
    }

//轮播的接口
    void requestPictures(String url) {

        // Carousel request; HotItemFragment$12 posts its result as 0x05.
        final Request request = new Request.Builder()
                .url(url)
                .build();
        com.squareup.okhttp.Callback callback = new HotItemFragment$12(this);

        OkHttpUtil.enqueue(request, callback);
    }

    @Override
    public void onAttach(Context context) {
        // userId must be read before the thread starts, since HotItemFragment$GetRecommendView
        // returns early without it; this first page is requested before onCreateView runs.
        super.onAttach(context);
        //拉去用户id

        userId = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "userId", "");

        //刷新列表数据
        HotItemFragment$GetRecommendView getRecommendView = new HotItemFragment$GetRecommendView(this);
        new Thread(getRecommendView).start();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.surface:


                // The first tap on the video surface only sets surfaceClicked; the second opens
                // the full player with the selected row's video path and clears the flag.
                if (surfaceClicked) {
                    surfaceClicked = false;

                    Intent intent = new Intent(getActivity(), videoActivity.class);

                    // selectedIndex must point at a row here; the -1 that the scroll listener sets
                    // would make get throw.
                    intent.putExtra("uri", recommendList.get(selectedIndex).getVideoPath());
                    startActivity(intent);

                } else {

                    surfaceClicked = true;


                }

                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.debug("mediaplayer", "播放完毕");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(logTag, "HOT OnCreat");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_item, container, false);

        // ButterKnife binds recyclerView and refreshLayout; the two findViewById calls below
        // assign the same ids again.
        ButterKnife.inject(this, rootView);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_c);

        recyclerView = (FixedRecyclerView) rootView.findViewById(R.id.lv);

        // This layout also holds the carousel, which is why initViews receives it.
        headerView = inflater.inflate(R.layout.hot_item_footer, container, false);

        //创建适配器
        this.recyclerAdapter = new HotRecyclerViewAdapter(recommendList, getActivity(), handler, this);

        // 设置Header foot 设配器
        recyclerAdapter.setFooterView(headerView);

        // Fixed size lets the list skip measuring itself again when only item contents change.
        recyclerView.setHasFixedSize(true);

        //播放器
        mediaPlayer = new MediaPlayer();
        // The fragment receives prepare and completion events; onPrepared starts the one-second
        // progress timer.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        recyclerView.setAdapter(recyclerAdapter);
        // 设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // SwipeRefreshLayout Listener方式
        refreshLayout.setOnRefreshListener(new HotItemFragment$2(this));

        // OnScrollChangeListener exists only from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new HotItemFragment$4(this));
        }

        recyclerView.addOnScrollListener(new HotItemFragment$5(this));

        // 初始化视图，
        initViews(headerView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //播放器释放
        MediaHelp.releasePlayer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

//pause
    @Override
    public void onPause() {

        // Pauses the player held by MediaHelp before the superclass pause runs.
        MediaHelp.pausePlayer();

        super.onPause();
    }

//视频准备设置时间
    @Override
    public void onPrepared(MediaPlayer mp) {

        if (durationText != null) {
            durationText.setText(formatDuration(mediaPlayer.getDuration()));
        }
        // A new Timer starts each time media is prepared; it ticks at once and then every 1000 ms.
        Timer timer = new Timer();
        timer.schedule(new HotItemFragment$6(this), 0, 1000);
        LogUtils.debug("mediaplayer", "准备完毕");

    }

    @Override
    public void onResume() {
        MediaHelp.startPlayer();
        // The carousel is requested again on every resume, and the handler rebuilds the pages each
        // time.
        HotItemFragment$LunBoThread runnable = new HotItemFragment$LunBoThread(this);
        new Thread(runnable).start();
        LogUtils.debug("position", "切换列表onresum得到=" + MediaHelp.getPlayer().getCurrentPosition());


        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // accessToken is read again on every start, so postVote uses the token stored most
        // recently.
        accessToken = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "accessToken", "");


    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        this.surface = new Surface(surface);


        LogUtils.debug("mediaplayer", "surface" + this.surface.toString());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.debug("mediaplayer", "surface destory");
        // Returning false tells TextureView that the fragment keeps ownership of the
        // SurfaceTexture, so the system does not release it.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        LogUtils.debug("mediaplayer", "surface Available");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {


    }
//进度条改变
    private SeekBar.OnSeekBarChangeListener seekBarListener = new HotItemFragment$7(this);

    /**
     * Posted with a 3000 ms delay by the control touch listener, to toggle the controls back.
     */
    Runnable hideControlsTask = new HotItemFragment$8(this);

    // 控制栏的触摸监听
    private View.OnTouchListener controlTouchListener = new HotItemFragment$9(this);

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns true only after a move of more than 100 px to the left of the down point;
        // returning true consumes the event.
        boolean isMoved = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 发生在 UP 或 MOVE 前，标识手指 touch 到 view 的那一刻
                touchStartX = (int) event.getX();
                if (touchStartX - event.getX() > 200) {

                    Intent intent = new Intent(getActivity(), Recommend.class);
                    startActivity(intent);
                }

                break;
            case MotionEvent.ACTION_MOVE: { // 点中 view 并移动，改变 touch 的坐标，DOWN 和 UP 间发生多次此事件
                // Leftward distance is the start x minus the current x: a down at 500 and a move
                // to 350 gives 150, which is above 100.
                if (touchStartX - event.getX() > 100) {
                    isMoved = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: // 点中 view 并放开，发生在 DOWN 后
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 屏幕上已经有 touch 点，又有一个点被 touch, DOWN 事件后可多次发生
                break;
            case MotionEvent.ACTION_POINTER_UP: // 屏幕上有多个 touch 点，其中一个 touch 点 up, UP 事件前可多次发生
                break;
        }
        return isMoved;
    }
}
