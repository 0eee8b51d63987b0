/*
 * Shows a pull-to-refresh, paged list of lives fetched over HTTP in pages of 10. Each load runs a
 * LiveThread on a new thread, which computes the offset under a lock on the activity and calls
 * loadLives. loadLives enqueues an OkHttp request, and its callback turns the result into a
 * Message for handler. On the main thread, handler replaces the shared lives list on refresh,
 * appends to it when paging, or stops the refresh spinner. On a failed page load it also steps the
 * offset back. The adapter shares that same list and reports row taps to onItemClick(View, Live),
 * which opens the watch or playback screen.
 */
package tv.taldalin.sport.fragment.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.PlayBackActivity;
import tv.taldalin.sport.activity.UserInfoActivity;
import tv.taldalin.sport.activity.WatchLiveActivity;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.LiveVideoStatus;
import tv.taldalin.sport.utils.RecyclerViewListener;
import tv.taldalin.sport.utils.ACache;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.FixedRecyclerView;

public class Recommend extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, RecyclerViewListener {
    TextView emptyText;
    FixedRecyclerView listView;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout rootLayout;
    TextView titleText;
    ImageView headImage;
    ImageView nullDataImage;
    TextView nullReplyText;
    RelativeLayout nullDataLayout;
    ACache cache;
    String userId;
    LiveCommonAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * The same list object is passed to LiveCommonAdapter, and handler changes it only on the main
     * thread, followed by notifyDataSetChanged.
     */
    List<Live> lives = new ArrayList<>();
    /**
     * The network callback sets this, and handler takes each page from messages 1 and 2.
     */
    List<Live> newLives = new ArrayList<>();
    /**
     * Offset of the last requested page. LiveThread reads and writes it, as does handler on
     * failure, always while holding the activity's monitor.
     */
    int start = 0;
    /**
     * Updated on every scroll event and read when scrolling becomes idle to decide whether to load
     * the next page.
     */
    int lastVisiblePosition;
    /**
     * These are static, so the last activity to call readScreenSize sets them for every instance.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private String photoUrl = "";
    private String accessToken;

    @Override
    public void initContentView() {
        setContentView(R.layout.fragment_live4);
        ButterKnife.inject(this);
    }

    public void readScreenSize(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void initViews() {
        // Reads the saved userId and accessToken, with empty strings as defaults when nothing is
        // stored. userId goes into every list URL.
        readScreenSize(this);
        cache = ACache.get(this);
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_live_new);
        listView = (FixedRecyclerView) findViewById(R.id.listView);
        // The adapter shares the lives list and reports clicks to this activity through
        // onItemClick.
        adapter = new LiveCommonAdapter(this, lives, this);
        headImage.setOnClickListener(this);
        String photo = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
        listView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        // A pull gesture starts a refresh load on a new thread, so the network setup is kept off
        // the main thread.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LiveThread liveThread = new LiveThread();
                liveThread.setRefresh(true);
                new Thread(liveThread).start();
            }
        });

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more when scrolling comes to rest while the footer (position lives.size())
                // is the last visible row, as recorded in onScrolled. This needs more than 5 lives
                // loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lives.size() > 5 && lastVisiblePosition == lives.size()) {
                    LiveThread thread = new LiveThread();
                    thread.setRefresh(false);
                    new Thread(thread).start();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        refreshLayout.setColorSchemeResources(R.color.brightRed);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * The Handler is built while the activity is constructed, so it binds to that thread's looper,
     * which for activities is the main thread. That lets network callbacks change the list and
     * views through it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Refresh results replace the whole list, while case 2 appends a page to the
                    // end.
                    lives.clear();
                    lives.addAll((List<Live>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    lives.addAll((List<Live>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                // Case 4 is a network failure and 5 a server error code. arg1 is 1 only for page
                // loads, so a failed page steps start back by 10 and the next scroll retries the
                // same offset, for example 20 back to 10 and then 20 again. The check for start of
                // at least 10 keeps it from going negative.
                case 4:
                case 5:
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (msg.arg1 == 1) {
                        synchronized (Recommend.this) {
                            if (start >= 10) {
                                start -= 10;
                            }
                        }
                    }
                    Log.e("livefragment", String.valueOf(msg.obj));
                    break;
                // An empty page only stops the refresh spinner. The list and start are left as
                // they are.
                case 6://没有更多数据
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case 8:
                    // Case 8 carries the state in arg1 and the Live in obj. State 0 opens the
                    // watch screen only once the reserved time has passed, states 2, 5 and 7 open
                    // playback, and states 1 and 3 open the watch screen.
                    int state = msg.arg1;
                    Live liveTag = (Live) msg.obj;
                    if (state == 0 && liveTag.getReserved() <= System.currentTimeMillis()) {
                        Intent liveIntent = new Intent(Recommend.this, WatchLiveActivity.class);
                        liveIntent.putExtra("Living", liveTag);
                        Log.e("roomid", liveTag.getChatroomId());
                        startActivity(liveIntent);
                    }
                    if (state == 2 || state == 5 || state == 7) {
                        Live tempLive = (Live) msg.obj;
                        Intent playBackIntent = new Intent(Recommend.this, PlayBackActivity.class);
                        playBackIntent.putExtra("Living", tempLive);
                        Log.e("roomid", tempLive.getChatroomId());
                        startActivity(playBackIntent);
                    }
                    if (state == 1 || state == 3) {
                        Live tempLive = (Live) msg.obj;
                        Intent liveIntent = new Intent(Recommend.this, WatchLiveActivity.class);
                        liveIntent.putExtra("Living", tempLive);
                        Log.e("roomid", tempLive.getChatroomId());
                        startActivity(liveIntent);
                    }
                    break;
                // Case 10 opens the user info screen, passing arg1 as the live count extra.
                case 10:
                    Intent playBackIntent = new Intent(Recommend.this, UserInfoActivity.class);
                    playBackIntent.putExtra("liveCounts", msg.arg1);
                    startActivity(playBackIntent);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * flag is true for a refresh and false for a page load. It decides whether a success message
     * is 1 (replace) or 2 (append), and whether a failure sets arg1 to 0 or 1. OkHttp runs the
     * callback off the main thread, so every result reaches the UI only through handler messages.
     */
    void loadLives(String url, final boolean flag) throws IOException {
        Request request = new Request.Builder()
                .url(url).build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, final IOException ex) {
                Message message = new Message();
                message.what = 4;
                message.obj = ex.getMessage();
                message.arg1 = flag ? 0 : 1;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    LiveVideoStatus liveVideoStatus = gson.fromJson(response.body().string(), new TypeToken<LiveVideoStatus>() {
                    }.getType());
                    // The body is parsed into LiveVideoStatus and its responseCode string is
                    // compared. A code of 500 and an unsuccessful HTTP response are only logged
                    // and send no message.
                    if (liveVideoStatus.getResponseCode().equals("200")) {
                        if (liveVideoStatus.getLives().size() > 0) {
                            newLives = liveVideoStatus.getLives();
                            Message message = new Message();
                            message.obj = liveVideoStatus.getLives();
                            if (flag) {
                                message.what = 1;
                            } else {
                                message.what = 2;
                            }
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(6);
                        }
                    } else if (liveVideoStatus.getResponseCode().equals("500")) {
                        Log.e("videoInfoActivity", "连接服务器失败");
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        message.obj = liveVideoStatus.getResponseMsg();
                        message.arg1 = flag ? 0 : 1;
                        handler.sendMessage(message);
                    }
                } else {
                    Log.e("livefragment", "fail");
                }
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the header image closes the activity.
            case R.id.iv_head_image:
                finish();
                break;
            case R.id.iv_head:
                new FormEncodingBuilder()
                        .add("userId", userId).add("accessToken", accessToken).build();

                break;
        }
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void onRefresh() {
        LiveThread liveThread = new LiveThread();
        liveThread.setRefresh(true);
        new Thread(liveThread).start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads the first page, replacing the list through
        // message 1.
        LiveThread liveThread = new LiveThread();
        liveThread.setRefresh(true);
        new Thread(liveThread).start();
        String photo = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset((Object) this);
    }

    @Override
    public void onItemClick(View view, Live live) {
        int state = live.getState();
        if (state == 1) {
            //正在直播
            MobclickAgent.onEvent(this, "watch_live_event");
            Intent playBackIntent = new Intent(Recommend.this, WatchLiveActivity.class);
            playBackIntent.putExtra("Living", live);
            startActivity(playBackIntent);
        } else if (state == 2 || state == 5 || state == 7) {
            //精彩集锦
            MobclickAgent.onEvent(this, "watch_playback_event");
            Intent liveIntent = new Intent(Recommend.this, PlayBackActivity.class);
            liveIntent.putExtra("Living", live);
            startActivity(liveIntent);
        }
    }

    /**
     * Each instance is used for one load. setRefresh must be called before the thread starts,
     * because run reads the flag once.
     */
    private class LiveThread implements Runnable {
        private boolean refresh;

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void run() {
            int offset;
            // Updating start and copying it to offset under the same lock that handler uses keeps
            // the URL consistent with the counter. A refresh resets it to 0, and each page adds
            // 10, so the page after the first requests start=10 with count=10.
            synchronized (Recommend.this) {
                if (refresh) {
                    start = 0;
                } else {
                    start += 10;
                }
                offset = start;
            }
            String url = "http://203.0.113.10/lives?userId=" + userId +
                    "&version=2&categoryId=5&liveState=1&liveSort=4&start=" + offset + "&count=10&category=5";
            try {
                loadLives(url, refresh);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
