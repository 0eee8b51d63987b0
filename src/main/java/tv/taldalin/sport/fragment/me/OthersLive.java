/*
 * Shows another user's past lives in a paged RecyclerView. The publisher comes from the
 * "keyUserId" argument and the viewer's credentials from preferences. A LiveThread builds a
 * request URL from the shared offset and a sort value, then calls loadLives. loadLives runs the
 * request through OkHttp and posts its result codes to handler, and only handler changes lives and
 * redraws the adapter. onResume, a local broadcast, scrolling to the end, String events and
 * onRefreshOrMore all start loads. EventBus and the receiver are registered in onCreate and
 * unregistered in onDestroy.
 */
package tv.taldalin.sport.fragment.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.UserInfoActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.LiveVideoStatus;
import tv.taldalin.sport.event.MyCollectEventBus;
import tv.taldalin.sport.utils.RecyclerViewListener;
import tv.taldalin.sport.event.SearchEventLive;
import tv.taldalin.sport.fragment.AnimFragment;
import tv.taldalin.sport.fragment.BaseFragment;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.FixedRecyclerView;
import tv.taldalin.sport.view.widget.MySmartListView;

/**
 * 他的直播
 */

public class OthersLive extends BaseFragment implements View.OnClickListener, RecyclerViewListener, AnimFragment.OnFragmentDismissListener, MySmartListView.DynamicListViewListener {
    /**
     * appContext, category, the screen size, visible and tabLayout are static, so every instance
     * shares them and newInstance and onCreate overwrite them.
     */
    private static Context appContext;
    private static int category;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static boolean visible;
    /**
     * The viewer's id, read from the "userInfo" preferences in initViews. It is sent as the userId
     * query parameter and as attentionVisitorId when a profile is opened.
     */
    String userId;
    private String accessToken;
    private FixedRecyclerView recyclerView;
    VideoFooterAdapter adapter;
    ImageView emptyImage;
    TextView emptyText;
    /**
     * The publisher whose lives are listed, read from the "keyUserId" argument in onCreate and
     * sent as publisherId.
     */
    String otherUserId;
    /**
     * Updated from layoutManager on every scroll and compared with lives.size() when scrolling
     * stops.
     */
    int lastVisiblePosition;
    LinearLayoutManager layoutManager;
    /**
     * The list the adapter renders. It is passed by reference to VideoFooterAdapter, so it is
     * changed in place and each change is followed by notifyDataSetChanged; newLives only keeps
     * the last appended page.
     */
    List<Live> lives = new ArrayList<>();
    List<Live> newLives = new ArrayList<>();
    /**
     * Start index of the next request, shared by every LiveThread: a refresh sets it to 0 and any
     * other load adds 10 before building the URL. For example, after onResume both threads use
     * start=0, the first scroll load uses start=10 and the next uses 20.
     */
    int offset = 0;
    private String query = "";
    private String defaultSort = "5";
    private static SlidingTabLayout tabLayout;

    public OthersLive() {
    }

    /**
     * The publisher id goes under "keyUserId" and param2 under "mCont" in the arguments, which
     * onCreate reads back. The context, tab layout and visibility flag go into static fields, not
     * arguments.
     */
    public static OthersLive newInstance(String param1, int param2, Context context, SlidingTabLayout tabLayout1, boolean tabLayoutVisible) {
        OthersLive fragment = new OthersLive();
        Bundle args = new Bundle();
        args.putString("keyUserId", param1);
        args.putInt("mCont", param2);
        fragment.setArguments(args);
        appContext = context;
        tabLayout = tabLayout1;
        visible = tabLayoutVisible;
        return fragment;
    }

    private void popBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Called from onViewCreated, which the fragment lifecycle runs before onResume, so adapter
     * already exists when onResume calls notifyDataSetChanged.
     */
    private void initViews(View view) {
        measureScreen(getActivity());
        userId = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "accessToken", "");
        emptyImage = (ImageView) view.findViewById(R.id.empty_iamge);
        emptyText = (TextView) view.findViewById(R.id.empty_text);

        adapter = new VideoFooterAdapter(getActivity(), lives, this);
        recyclerView = (FixedRecyclerView) view.findViewById(R.id.myLiveRecyclerView);

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // An ItemDecoration that overrides nothing uses the library defaults, which add no offsets
        // and draw nothing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the last item is reached
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lives.size() > 5) {
                    // findLastVisibleItemPosition returns an adapter position, so it equals
                    // lives.size() only when the adapter shows a row after the last live. For
                    // example, with 12 lives the load starts once row 12 is the last one visible.
                    if (lastVisiblePosition == lives.size()) {
                        LiveThread myCollectThread = new LiveThread();
                        // With sort 1 and no refresh, the offset moves ahead by 10 and the page is
                        // appended through what=2.
                        myCollectThread.setSort(1);
                        myCollectThread.setRefresh(false);
                        new Thread(myCollectThread).start();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // pos indexes lives directly, so the adapter's item positions must match the list.
        adapter.setOnItemClickLitener(new VideoFooterAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {
                Live live = lives.get(pos);
                switch (view.getId()) {
                    case R.id.live_item_accoon:
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        intent.putExtra("userId", live.getUserId());
                        if (userId != null)
                            intent.putExtra("attentionVisitorId", userId);
                        // The profile is opened only while the fragment is visible.
                        if (isVisible()) {
                            startActivity(intent);
                        }
                        break;
                    case R.id.live_item_collect:
                        boolean isCollected = live.isCollected();
                        // The thread is given handler so it can post its result back. Type "4" is
                        // sent for a live that is already collected and "1" otherwise.
                        CollectThread collectThread = new CollectThread(live.getUserId(), live.getId(), userId, accessToken, handler);
                        if (isCollected) {
                            collectThread.setType("4");
                        } else {
                            collectThread.setType("1");
                        }
                        new Thread(collectThread).start();
                        break;
                }

            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }

        });


    }

    /**
     * Stores the full display size in the static fields.
     */
    public void measureScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * The only place network results change lives. Codes: 2 appends a page, 3 prepends the sort-5
     * page, 4 logs an error text, 5 and 15 confirm collect actions, 7 reports an empty page, 10
     * opens a profile with a count, and 14 shows a failure toast.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    // This clears the previous page's list object, not lives, because addAll
                    // copied its items.
                    newLives.clear();
                    newLives = (List<Live>) msg.obj;
                    lives.addAll(newLives);
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    // Inserting at 0 keeps the sort-5 page ahead of the sort-1 page whichever
                    // response arrives first. For example, if ten sort-1 items land first, the
                    // sort-5 items still go in front of them.
                    lives.addAll(0, (List<Live>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    LogUtils.log("主界面网络连接失败", (String) msg.obj);
                    break;
                case 5:
                    Toast.makeText(getActivity(), "订阅成功", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    // With items already shown, an empty page means the end was reached and the
                    // adapter is told so. With nothing shown, the empty view appears instead. Each
                    // of the two onResume loads can post this code on its own.
                    if (lives.size() > 0) {
                        adapter.setReachedBottom(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("他还没有直播过");
                    }

                    break;
                case 10:
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("liveCounts", msg.arg1);
                    startActivity(intent);
                    break;
                case 14:
                    Toast.makeText(getActivity(), "faile", Toast.LENGTH_SHORT).show();
                    break;
                case 15:
                    // The uncollected live (arg1) stays in the publisher's list, and its next tap
                    // collects it again.
                    for (Live live : lives) {
                        if (live.getId() == msg.arg1) {
                            live.setCollected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Checked because the message can arrive after the fragment has left its
                    // activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onItemClick(View view, Live Live) {

    }

    /**
     * type is the sort value of the calling LiveThread. The callback runs on an OkHttp thread and
     * only posts Messages. A transport failure posts 4 with the exception text, and a
     * non-successful HTTP status is only logged, so the list stays as it was. A "200" with lives
     * posts 3 for type 5 and 2 otherwise, and a "200" with an empty list posts 7.
     */
    void loadLives(String url, final int type) throws IOException {

        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message message = new Message();
                message.what = 4;

                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Response response) throws IOException {

                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    LiveVideoStatus liveStatus = gson.fromJson(response.body().string(), new TypeToken<LiveVideoStatus>() {
                    }.getType());
                    // Only "200" updates the list. "500" is just logged, and any other code posts
                    // what=4 with the server message.
                    if (liveStatus.getResponseCode().equals("200")) {
                        if (liveStatus.getLives().size() > 0) {
                            Message message = new Message();
                            if (type == 5) {
                                message.what = 3;
                            } else {
                                message.what = 2;
                            }

                            message.obj = liveStatus.getLives();
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 7;
                            handler.sendMessage(message);
                        }

                    } else if (liveStatus.getResponseCode().equals("500")) {
                        Log.e("videoInfoActivity", "连接服务器失败");
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = liveStatus.getResponseMsg();
                        handler.sendMessage(message);
                    }

                } else {
                    Log.e("livefragment", "fail");

                }

            }
        });
    }

    @Override
    public boolean onRefreshOrMore(MySmartListView listView, boolean selfWorking) {
        if (!selfWorking) {
            LiveThread myCollectThread = new LiveThread();
            new Thread(myCollectThread).start();
        }
        return false;

    }

    @Override
    public void onFragmentDismiss() {
        popBack();
    }

    /**
     * Started on a new Thread each time. run only builds the URL and calls loadLives, which
     * returns once the request is queued. Without the setters, refresh is false and sort is 0.
     */
    class LiveThread implements Runnable {
        private boolean refresh;
        private int sort;

        public void setSort(int sort) {
            this.sort = sort;
        }

        LiveThread() {

        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void run() {
            // Each run changes the shared offset before building its URL, so two refreshing
            // threads started together both send start=0.
            if (refresh) {
                offset = 0;
            } else {
                offset += 10;
            }
            // count=10 matches the step of 10 applied to offset. liveState, version and category
            // are fixed values, and only liveSort and start vary.
            String url = "http://203.0.113.10/lives?userId=" + userId + "&publisherId=" + otherUserId + "&count=10&liveState=3&liveSort=" + sort + "&start=" +
                    offset + "&version=2&category=" + "5";
            try {
                loadLives(url, sort);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("log", url);
        }
    }

    public void onEvent(SearchEventLive event) {
        Log.d("jdoe", "OnEvent-->" + Thread.currentThread().getId());
    }

    /**
     * Any String event loads one more page with sort 1, like the scroll load.
     */
    public void onEventMainThread(String info) {
        LiveThread myCollectThread = new LiveThread();
        myCollectThread.setSort(1);
        new Thread(myCollectThread).start();
    }

    /**
     * Puts the live carried by the event at the top of the list and redraws it.
     */
    public void onEventMainThread(MyCollectEventBus event) {
        lives.add(0, event.getLive());
        adapter.notifyDataSetChanged();
    }

    /**
     * Listens for the "android.intent.action.collect.tome" local broadcast registered in onCreate.
     * It calls onResume directly, which clears the list and reloads the first pages.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onResume();
        }
    };

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        otherUserId = getArguments().getString("keyUserId");
        super.onCreate(savedInstanceState);
        category = getArguments().getInt("mCont");
        appContext = getActivity();

        // This receiver registration is matched by the unregister call in onDestroy.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.collect.tome");
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_live, container, false);
    }

    /**
     * Called when the fragment is visible to the user and actively running. This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        // A fresh load of the first pages replaces the lives shown.
        lives.clear();
        // Starts two refresh loads at offset 0, one with sort 5 and one with sort 1. handler puts
        // the sort-5 page first and appends the sort-1 page.
        adapter.notifyDataSetChanged();
        LiveThread myCollectThread = new LiveThread();
        myCollectThread.setSort(5);
        myCollectThread.setRefresh(true);
        new Thread(myCollectThread).start();
        LiveThread myCollectThread1 = new LiveThread();
        myCollectThread1.setSort(1);
        myCollectThread1.setRefresh(true);
        new Thread(myCollectThread1).start();
        super.onResume();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroy();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

    }

}
