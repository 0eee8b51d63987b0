/*
 * Shows a paged list of lives in a RecyclerView, either for the signed-in user (isMe) or for the
 * publisher in keyUserId, and lets the user remove entries from their own list. LiveThread builds
 * a query whose start offset is the current size of liveList and calls fetchLives. fetchLives
 * queues an OkHttp request, and its callback turns the parsed LiveVideoStatus into a Message for
 * handler. handler adds the rows to liveList, which the adapter holds, and refreshes the view.
 * Removing an entry runs in order: showCancelDialog records selectedPosition, deleteLive builds
 * the request, cancelCollect sends it, and message 15 removes that same row. EventBus registration
 * lasts from onCreate to onDestroy, and newInstance writes the context and tab layout into static
 * fields shared by every instance.
 */
package tv.taldalin.sport.fragment.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.LiveTopicInfoActivity;
import tv.taldalin.sport.activity.PlayBackLiveInfoActivity;
import tv.taldalin.sport.activity.ScheduleLiveInfoActivity;
import tv.taldalin.sport.activity.ShowInfoActivity;
import tv.taldalin.sport.activity.ShowLiveActivity;
import tv.taldalin.sport.activity.UserInfoActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.LiveVideoStatus;
import tv.taldalin.sport.event.MyCollectEventBus;
import tv.taldalin.sport.event.SearchEventLive;
import tv.taldalin.sport.fragment.AnimFragment;
import tv.taldalin.sport.fragment.BaseFragment;
import tv.taldalin.sport.fragment.discover.VideoAdapter;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.RecyclerViewListener;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.FixedRecyclerView;
import tv.taldalin.sport.view.widget.MySmartListView;
import tv.taldalin.sport.view.widget.MySmartListView.DynamicListViewListener;

/**
 * 收藏页
 * A simple {@link Fragment} subclass.
 * Use the {@link Collection#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Collection extends BaseFragment implements View.OnClickListener, AnimFragment.OnFragmentDismissListener, RecyclerViewListener, DynamicListViewListener {
    /**
     * Taken from the "me" argument. It picks the signed-in user's query (page size 10) or
     * keyUserId's query (page size 20), allows the long-click cancel dialog, and picks the
     * empty-list text.
     */
    boolean isMe;
    /**
     * Publisher whose lives are listed when isMe is false. It is read from the "keyUserId"
     * argument in onCreate.
     */
    String keyUserId;
    ImageView emptyImage;
    TextView emptyText;
    /**
     * Read from the "userInfo" preferences in initViews and defaults to an empty string. Every
     * request URL in the isMe path, and every cancel URL, embeds it unchanged.
     */
    String userId;
    VideoAdapter adapter;
    /**
     * Row index chosen in showCancelDialog. The deleteLive thread reads it to build the request,
     * and handler case 15 reads it to remove the row, so all three act on the same entry.
     */
    int selectedPosition;
    private FixedRecyclerView recyclerView;
    private String accessToken;
    /**
     * Backing list handed to VideoAdapter in initViews. It must be changed in place, because
     * replacing the reference would leave the adapter showing the old list.
     */
    List<Live> liveList = new ArrayList<Live>();
    /**
     * Holds the most recent page delivered by message 2 before it is appended to liveList.
     */
    List<Live> collectList = new ArrayList<Live>();
    /**
     * Static, so it is shared across instances. newInstance sets it to the caller's context and
     * onCreate overwrites it with the host activity; showCancelDialog builds its dialog from it.
     */
    private static Context appContext;
    private String searchKey = "";
    private static int contentType;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private String defaultCount = "5";
    private static SlidingTabLayout tabLayout;
    /**
     * Offset of the next page in the isMe query. LiveThread recomputes it from liveList's size
     * before each request.
     */
    int startIndex = 0;
    /**
     * 网络消息传递Hadler
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //直播详情请求成功
                case 2:
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);

                    collectList.clear();
                    collectList = (List<Live>) msg.obj;
                    liveList.addAll(collectList);
                    adapter.notifyDataSetChanged();
                    break;
                // Transport failure from fetchLives; obj carries the exception message.
                case 4:
                    LogUtils.log("主界面网络连接失败", (String) msg.obj);
                    break;
                // The server answered with a code other than "200" or "500". Nothing is shown to
                // the user.
                case 5:
                    break;

                // An empty page arrived. The placeholder appears only when nothing has loaded at
                // all, so an empty later page leaves existing rows visible.
                case 7:
                    LogUtils.log("getLives", "success  but  null  data");
                    if (liveList.size() <= 0) {

                        if (isMe) {
                            emptyText.setText("你的收藏夹什么都没有，赶快找些东西填满它");
                        } else {
                            emptyText.setText("这个人还没有创建节目哦");
                        }
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);

                    }
                    break;
                // arg1 is passed to UserInfoActivity as the "liveCounts" extra.
                case 10:
                    Intent userInfoIntent = new Intent(getActivity(), UserInfoActivity.class);
                    int liveCount = msg.arg1;
                    userInfoIntent.putExtra("liveCounts", liveCount);
                    startActivity(userInfoIntent);

                    break;
                // arg1 selects the action and obj carries the Live. Value 0 asks for confirmation
                // before opening ShowLiveActivity, 1 and 3 open it directly, and 2, 4, 5 and 6
                // show a dialog and refetch one second later.
                case 8:

                    int itemType = msg.arg1;
                    final Live live = (Live) msg.obj;
                    switch (itemType) {
                        case 0:
                            new SweetAlertDialog(getActivity(), 3)
                                    .setTitleText("确定提前开始直播？")
                                    .setConfirmText("确定")
                                    .setCancelText("取消")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            Intent intent = new Intent(getActivity(), ShowLiveActivity.class);
                                            intent.putExtra("Living", live);
                                            Log.e("roomid", live.getChatroomId());
                                            startActivity(intent);
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();

                            break;
                        case 1:
                        case 3:
                            Live livings = (Live) msg.obj;
                            Intent intent = new Intent(getActivity(), ShowLiveActivity.class);
                            intent.putExtra("Living", livings);
                            Log.e("roomid", livings.getChatroomId());
                            startActivity(intent);
                            break;
                        case 2:
                        case 4:
                        case 5:
                        case 6:
                            new SweetAlertDialog(getActivity(), 1)
                                    .setTitleText("直播状态")
                                    .setContentText("直播已经结束了!")
                                    .setConfirmText("确定")
                                    .show();
                            // After 1000 ms this requests up to 90 lives for userId. The result
                            // arrives through message 2 or 7 like any other page.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            String requestUrl = "http://203.0.113.10/lives?userId=" + userId + "&count=" + 90;
                                            try {
                                                fetchLives(requestUrl);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    1000);

                            // Returning here means super.handleMessage is not called for this
                            // branch.
                            return;
                    }
                    break;
                // Removes the row recorded by showCancelDialog once the server accepts the cancel
                // request. The toast is guarded because the fragment may be detached when the
                // response arrives.
                case 15:
                    liveList.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Shows a short failure toast.
                case 14:
                    Toast.makeText(getActivity(), "faile", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public Collection() {
        // Required empty public constructor
    }

    /**
     * Key, content type and owner flag go into the arguments Bundle. context and tabs are stored
     * in static fields, so the latest call overwrites them for every instance.
     */
    public static Collection newInstance(String keyUserId, int mCont, Context context, SlidingTabLayout tabs, boolean me) {
        Collection fragment = new Collection();
        Bundle args = new Bundle();
        args.putString("keyUserId", keyUserId);
        args.putInt("mCont", mCont);
        args.putBoolean("me", me);
        fragment.setArguments(args);
        appContext = context;
        tabLayout = tabs;
        return fragment;
    }

    /**
     * Called from onViewCreated. It reads the user id and access token from the "userInfo"
     * preferences and binds the adapter to liveList, so later list changes only need
     * notifyDataSetChanged.
     */
    private void initViews(View view) {

        initScreenSize(getActivity());

        emptyImage = (ImageView) view.findViewById(R.id.empty_search_gif);
        emptyText = (TextView) view.findViewById(R.id.empty_search_text);
        userId = (String) SharedPreferencesUtils.getParam(
                getActivity(), "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(
                getActivity(), "userInfo", "accessToken", "");

        adapter = new VideoAdapter(getActivity(), liveList, this);

        recyclerView = (FixedRecyclerView) view.findViewById(R.id.collection_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        // Routes a tapped row by its state. State 1 opens ShowLiveActivity with a "Living" extra
        // and logs an analytics event. States 2, 5 and 7 open PlayBackLiveInfoActivity, state 0
        // opens ScheduleLiveInfoActivity, states -2 and -3 open ShowInfoActivity, and state -1
        // opens LiveTopicInfoActivity, all with a "live" extra. Any other state does nothing.
        adapter.setOnItemClickListener(new VideoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Live live = liveList.get(position);
                int state = live.getState();
                if (state == 1) {
                    // 直播中
                    MobclickAgent.onEvent(getActivity(), "watch_live_event");
                    Intent intent = new Intent(getActivity(), ShowLiveActivity.class);
                    intent.putExtra("Living", live);
                    startActivity(intent);
                } else if (state == 2 || state == 5 || state == 7 ) {
                    MobclickAgent.onEvent(getActivity(), "watch_playback_event");
                    // 回放
                    Intent intent = new Intent(getActivity(), PlayBackLiveInfoActivity.class);
                    intent.putExtra("live", live);
                    Log.e("roomid", "" + live.getChatroomId());
                    startActivity(intent);
                } else if (state == 0) {
                    // 预直播
                    Intent intent = new Intent(getActivity(), ScheduleLiveInfoActivity.class);
                    intent.putExtra("live", live);
                    Log.e("roomid", "" + live.getChatroomId());
                    startActivity(intent);
                }else if (state == -2) {
                    Intent intent = new Intent(getActivity(), ShowInfoActivity.class);
                    intent.putExtra("live", live);
                    Log.e("roomid", "" + live.getChatroomId());
                    startActivity(intent);
                } else if (state == -1) {
                    Intent intent = new Intent(getActivity(), LiveTopicInfoActivity.class);
                    intent.putExtra("live", live);
                    Log.e("roomid", "" + live.getChatroomId());

                    startActivity(intent);
                }else if (state == -3) {
                    Intent intent = new Intent(getActivity(), ShowInfoActivity.class);
                    intent.putExtra("live", live);
                    Log.e("roomid", "" + live.getChatroomId());

                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (isMe) {
                    showCancelDialog(position);
                }
            }
        });

    }

    private void closeFragment() {
        getFragmentManager().popBackStack();
    }

    /**
     * The position is stored before the dialog is shown. Confirming starts deleteLive on a new
     * thread, which reads selectedPosition rather than the position parameter.
     */
    public void showCancelDialog(final int position) {
        selectedPosition = position;
        SweetAlertDialog SADialog = new SweetAlertDialog(appContext, 3);
        SADialog.setTitleText("取消收藏 " + liveList.get(position).getTitle() + " 吗?").setCancelText("取消").setConfirmText("确定").showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        new Thread(new deleteLive()).start();
                        sweetAlertDialog.cancel();
                        sweetAlertDialog.dismiss();
                    }
                })

                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }


    /**
     * Stores the display's pixel width and height in static fields.
     */
    public void initScreenSize(Context context) {
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

    }

    @Override
    public void onItemClick(View view, Live data) {

    }


    /**
     * Sends the cancel request asynchronously. Only an HTTP success posts message 15; a failure or
     * a non-success response is only logged, so the row stays in the list.
     */
    public void cancelCollect(String requestUrl) {
        Request request = new Request.Builder()
                .url(requestUrl)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.log("链接服务器onFailure----------------", request.toString());
            }

            @Override
            public void onResponse(Response response) {
                Gson gson = new Gson();

                if (response.isSuccessful()) {
                    Message msg = new Message();
                    msg.what = 15;
                    handler.sendMessage(msg);
                } else {
                    LogUtils.log("取消收藏失败", response.toString());
                }
            }
        });

    }

    @Override
    public boolean onRefreshOrMore(MySmartListView dynamicListView, boolean isTop) {
        if (!isTop) {
            LiveThread liveThread = null;
            liveThread = new LiveThread();
            new Thread(liveThread).start();
        }
        return false;
    }

    @Override
    public void onItemLongClick(View view, Live data) {

    }


    /**
     * 联网获取直播列表数据
     *
     * @param requestUrl
     * @throws IOException
     */
    void fetchLives(String requestUrl) throws IOException {

        // The request is queued and this method returns immediately. In the callback, a failure
        // posts 4. An HTTP success with responseCode "200" posts 2 if there are lives and 7 if the
        // list is empty. "500" is only logged, any other code posts 5 with responseMsg, and an
        // HTTP non-success is only logged.
        Request request = new Request.Builder()
                .url(requestUrl)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {

                    LiveVideoStatus liveVideoStatus = gson.fromJson(response.body().string(), new TypeToken<LiveVideoStatus>() {
                    }.getType());
                    String reponseCode = liveVideoStatus.getResponseCode();
                    // responseCode is compared as a string, so the JSON must carry it as text,
                    // such as "200".
                    if (reponseCode.equals("200")) {
                        if (liveVideoStatus.getLives().size() > 0) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = liveVideoStatus.getLives();
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 7;
                            handler.sendMessage(msg);
                        }

                    } else if (reponseCode.equals("500")) {

                        Log.e("videoInfoActivity", "连接服务器失败");
                    } else {

                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = liveVideoStatus.getResponseMsg();
                        handler.sendMessage(msg);

                    }


                } else {
                    Log.e("livefragment", "fail");
                }
            }
        });

    }

    @Override
    public void onFragmentDismiss() {
        closeFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy limits event delivery to the time
        // between the two calls. The arguments are read only after the Bundle from newInstance is
        // in place.
        EventBus.getDefault().register(this);
        keyUserId = getArguments().getString("keyUserId");
        super.onCreate(savedInstanceState);
        // Written to a static field, so the last created instance decides its value.
        contentType = getArguments().getInt("mCont");
        isMe = getArguments().getBoolean("me");
        appContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_myself_live, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(SearchEventLive event) {
        Log.d("yzy", "OnEvent-->" + Thread.currentThread().getId());
    }

    /**
     * Any String posted on the bus loads another page, at an offset equal to the current list
     * size.
     */
    public void onEventMainThread(String event) {
        LiveThread liveThread = null;
        liveThread = new LiveThread();
        new Thread(liveThread).start();
    }

    /**
     * A newly collected Live is shown at the top without a network round trip. This shifts every
     * existing row down by one.
     */
    public void onEventMainThread(MyCollectEventBus event) {
        liveList.add(0, event.getLive());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Loads a page on every resume. Because the offset is liveList's size, a resume after 10
        // rows are loaded requests start=10 and appends the result.
        LiveThread liveThread = new LiveThread();
        new Thread(liveThread).start();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Runs on a plain thread only to build the URL, since fetchLives itself queues the request.
     * The isMe path asks for 10 of userId's lives; the other path asks for 20 of keyUserId's; both
     * use liveState 3 and liveSort 3.
     */
    class LiveThread implements Runnable {
        @Override
        public void run() {
            String apiUrl = "";
            if (isMe) {

                // Both branches give the same value: an empty list gives start 0, and 12 loaded
                // rows give start 12.
                if (liveList.size() == 0)
                    startIndex = 0;
                else
                    startIndex = liveList.size();
                apiUrl = "http://203.0.113.10/lives?userId=" + userId
                        + "&publisherId=" + userId
                        + "&count=" + 10
                        + "&liveState=" + "3"
                        + "&liveSort=" + "3"
                        + "&start=" + startIndex
                        + "&version=" + "2";
                try {
                    fetchLives(apiUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("log", apiUrl);
            } else {
                // Same offset rule as above, kept in a local variable instead of startIndex.
                int start = 0;
                if (liveList.size() != 0)
                    start = liveList.size();
                apiUrl = "http://203.0.113.10/lives?userId=" + keyUserId
                        + "&publisherId=" + keyUserId
                        + "&count=" + 20
                        + "&liveState=" + "3"
                        + "&liveSort=" + "3"
                        + "&start=" + start
                        + "&version=" + "2";
                try {
                    fetchLives(apiUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("log", apiUrl);
            }
        }
    }
    /**
     * Chooses the cancel endpoint by the selected row's state. States other than -1 and -2 use the
     * collect endpoint with liveId and collectState=1; states -1 and -2 use the eventFollow
     * endpoint with eventId and userFollow=1.
     */
    class deleteLive implements Runnable{

        @Override
        public void run() {
            Live live = liveList.get(selectedPosition);
            int state = live.getState();
            String requestUrl = null;
            if(state != -1 && state != -2){
                int id = live.getLiveId();
                requestUrl = "http://203.0.113.10/collect?userId=" + userId + "&liveId=" + id + "&collectState=1";
            }else if(state == -1){
                int id = live.getEventId();
                requestUrl="http://203.0.113.10/eventFollow?"
                        +"userId="+userId+"&eventId="+id+"&userFollow=1";
            }else if(state == -2){
                int id = live.getEventId();
                requestUrl="http://203.0.113.10/eventFollow?"
                        +"userId=" + userId+"&eventId=" + id + "&userFollow=1";
            }
            // Hands the URL to cancelCollect. Removal from the list waits for handler case 15.
            cancelCollect(requestUrl);
        }
    }
}
