/*
 * Shows a paged list of recommended upcoming lives and lets the user book or unbook them. Network
 * work goes through OkHttpUtil.enqueue, started from short-lived threads, and every callback
 * reports back by sending a code to handler, which alone touches lives, the adapter and the
 * empty-state views. fetchLives stores a page in pendingLives before messaging, and the handler
 * copies it into lives; pageOffset is reset on refresh and advanced by 10 on each load-more.
 * Booking changes the row at once, and the server reply then either broadcasts a schedule change
 * or undoes an unbooking.
 */
package tv.taldalin.sport.fragment.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.ScheduleLiveInfoActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.LiveVideoStatus;
import tv.taldalin.sport.fragment.BaseFragment;
import tv.taldalin.sport.fragment.me.ActivityMe;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.RecyclerViewListener;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.FixedRecyclerView;

public class Recommed extends BaseFragment implements View.OnClickListener, ScheduleAdapter.Callback,RecyclerViewListener {
    /**
     * Bound by ButterKnife.inject in onCreateView and nulled by ButterKnife.reset in
     * onDestroyView, so these are only usable between those two calls.
     */
    ImageView titleTv;
    ImageView imHead;

    FixedRecyclerView recyclerviewList;

    SwipeRefreshLayout swipeRefreshLayout;

    TextView tvNullSchedule;

    ImageView ivNullData;


    public Recommed() {
    }

    private TextView subscribeButton;
    /**
     * Live whose booking button was tapped most recently; the codeFive message adjusts this item.
     */
    private Live currentLive;
    /**
     * Read from the userInfo preferences in onCreateView, defaulting to an empty string, and sent
     * with every list and booking request.
     */
    String userId;
    String accessToken;
    LinearLayoutManager layoutManager;
    ScheduleAdapter adapter;
    /**
     * Same swipRefreshLayout view as swipeRefreshLayout, looked up again by id; all refresh
     * handling goes through this reference.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * Adapter position of the last visible row, updated on every scroll and compared with
     * lives.size() to detect the end of the list.
     */
    int lastVisiblePosition;
    /**
     * Backing list handed to the adapter, so it is only changed in place with clear and addAll,
     * never reassigned, or the adapter would keep showing the old list.
     */
    List<Live> lives = new ArrayList<Live>();
    /**
     * Last page received by fetchLives; replaced by the server's list on the OkHttp callback and
     * copied into lives by the handler.
     */
    List<Live> pendingLives = new ArrayList<>();
    private RecyclerView recyclerView;
    private BroadcastReceiver scheduleReceiver;
    private final int codeZero = 0;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private final int codeSix = 6;
    private final int codeSeven = 7;
    /**
     * Start index of the last requested page: 0 after a refresh, then 10, 20 and so on as each
     * load-more adds 10.
     */
    int pageOffset = 0;


    /**
     * Runs on the looper of the thread that creates the fragment, so list and view updates sent
     * from OkHttp callbacks happen there. codeZero replaces the list after a refresh, codeSix
     * appends a page, codeSeven handles an empty page, codeTwo and codeFour broadcast a schedule
     * change, codeFive undoes an unbooking and codeOne only logs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case codeZero:
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);

                    }
                    // Clear then addAll keeps the adapter's list reference; e.g. 10 old lives and
                    // a fresh page of 8 leave exactly 8.
                    lives.clear();
                    lives.addAll(pendingLives);
                    adapter.notifyDataSetChanged();
                    tvNullSchedule.setVisibility(View.GONE);
                    ivNullData.setVisibility(View.GONE);
                    break;
                case codeOne:
                    LogUtils.log("预告····","获取推荐预告失败");
                    break;
                case codeTwo:

                    Intent intent_tomine = new Intent("android.intent.action.changemyschedule.tomine");
                    if (getActivity() != null) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent_tomine);
                    }
                    break;

                case codeFour:
                    Intent intent1 = new Intent("android.intent.action.changemyschedule.tomine");
                    if (getActivity() != null) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                    }
                    break;
                case codeFive:
                    // Reverses the optimistic unbooking in onItemButtonClick: the booked flag goes
                    // back to 1 and the count regains the 1 it lost.
                    currentLive.setSubscibeId(1);
                    currentLive.setSubscibes(currentLive.getSubscibes() + 1);
                    adapter.notifyDataSetChanged();
                    break;
                case codeSix:
                    // Load-more appends the new page, so after pages at start 0 and 10 the list
                    // holds up to 20 lives.
                    lives.addAll(pendingLives);
                    adapter.notifyDataSetChanged();
                    tvNullSchedule.setVisibility(View.GONE);
                    ivNullData.setVisibility(View.GONE);
                    break;
                case codeSeven:

                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);

                    }
                    // arg1 is 1 only for an empty refresh, meaning there are no lives at all; an
                    // empty load-more just ends paging.
                    if (msg.arg1 == 1) {
                        tvNullSchedule.setText("赶快预约一个直播\n让小伙伴们都来看吧");
                        tvNullSchedule.setVisibility(View.VISIBLE);
                        ivNullData.setVisibility(View.VISIBLE);
                    }
                    // Set for both an empty refresh and an empty load-more so the adapter knows no
                    // further page exists.
                    adapter.setHasNoMore(true);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        ButterKnife.inject(this, view);
        // recyclerview_list is looked up again directly; this reference, not recyclerviewList,
        // gets the layout manager, adapter and scroll listener.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        recyclerView.setHasFixedSize(true);
        userId = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "accessToken", "");
        String photoUrl = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "photo", "");

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets lives itself, which is why the handler changes that list in place; the
        // fragment also serves as its item Callback and listener.
        adapter = new ScheduleAdapter(lives, getActivity(), 1, userId, this);
        adapter.setListener( Recommed.this );
        imHead.setOnClickListener(this);


        // Loads the saved profile photo into the head view cropped to a circle, showing the
        // default head while loading and on error.
        Picasso.with(getActivity()).load(photoUrl).error(R.drawable.img_head_default).placeholder(R.drawable.img_head_default).transform(new CropCircleTransfermation()).into(imHead);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more starts once scrolling stops, more than 5 lives are loaded and the last
                // visible position equals lives.size(), one past the last live; e.g. with 10 lives
                // the row at position 10 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lives.size() > 5 && lastVisiblePosition == lives.size()) {

                    LiveThread liveRunnable = new LiveThread();
                    liveRunnable.setRefresh(false);
                    new Thread(liveRunnable).start();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();


            }
        });
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After a one-second delay, restarts paging at 0 and requests the first page; the
                // request is asynchronous, so the spinner is turned off here before the reply
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        pageOffset = 0;
                        String url = "http://203.0.113.10/lives?userId=" + userId + "&version=2&liveState=0&start=0&count=10&liveSort=3&category=5";
                        try {
                            fetchLives(url, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                }, 1000);

            }
        });
        refreshLayout.setColorSchemeResources(R.color.common_text_green);
        // Posted so the spinner is shown once the layout is attached; the fetch started by
        // onResume stops it through codeZero or codeSeven.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.changemyschedule.tore");
        // reload the list whenever the schedule was changed elsewhere
        scheduleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reuses onResume to start a refresh fetch of the first page.
                onResume();
            }
        };
        broadcastManager.registerReceiver(scheduleReceiver, filter);
    }

    /**
     * 直播列表的runnable  供更新直播列表的时候调用
     */
    class LiveThread implements Runnable {
        private boolean isRefresh;

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        @Override
        public void run() {
            // A refresh restarts at offset 0; a load-more advances by one page of 10 before the
            // URL is built, e.g. 0, then 10, then 20.
            if (isRefresh) {
                pageOffset = 0;
            } else {
                pageOffset += 10;

            }
            String url = "http://203.0.113.10/lives?userId=" + userId + "&version=2&liveState=0&liveSort=3&start=" + pageOffset + "&count=10&category=5";
            try {
                // Only enqueues the request, so this thread ends right away; results arrive
                // through handler.
                fetchLives(url, isRefresh);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreateView, reloads the first page.
        LiveThread liveThread = new LiveThread();
        liveThread.setRefresh(true);
        new Thread(liveThread).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scheduleReceiver != null) {
            // Unregistered here because it was registered in onViewCreated; nulling it makes a
            // second call skip this step.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scheduleReceiver);
            scheduleReceiver = null;
        }
        ButterKnife.reset(this);
    }

    @Override
    public void onItemButtonClick(View view, int position, boolean isMine) {
        // The tapped view is taken to be the booking TextView; the cast fails for any other view.
        subscribeButton = (TextView) view;
        currentLive = lives.get(position);
        int subscribeNumber = lives.get(position).getSubscibes();
        int flag = currentLive.getSubscibeId();
        if (isMine) {
            //编辑我的预告
            Intent intent = new Intent(getActivity(), EditMyScheduleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("live", lives.get(position));
            intent.putExtras(bundle);
            startActivity(intent);


        } else {
            // subscibeId 0 means not booked. The row is switched at once (text, background, count
            // +1, flag 1) and the request runs afterwards; e.g. 12 bookings show as 13 before the
            // server replies.
            if (flag == 0) {
                subscribeButton.setText("已预热");
                subscribeButton.setBackgroundResource(2130837629);
                lives.get(position).setSubscibes(subscribeNumber + 1);
                lives.get(position).setSubscibeId(1);
                adapter.notifyItemChanged(position);
                subscribeThread subscribeThread = new subscribeThread();
                subscribeThread.setLiveId(currentLive.getLiveId() + "");
                subscribeThread.setPosition(position);
                new Thread(subscribeThread).start();
            } else {
                // Unbooking mirrors this with count -1 and flag 0 at once; if the DELETE fails,
                // codeFive restores flag 1 and count +1 on currentLive.
                subscribeButton.setText(" 预热 ");
                subscribeButton.setBackgroundResource(2130837670);
                lives.get(position).setSubscibes(subscribeNumber - 1);
                lives.get(position).setSubscibeId(0);
                adapter.notifyItemChanged(position);
                unsubscribeThread unsubscribeThread = new unsubscribeThread();
                unsubscribeThread.setPosition(position);
                unsubscribeThread.setLiveId(currentLive.getLiveId() + "");
                new Thread(unsubscribeThread).start();
            }
        }

    }

    @Override
    public void onItemClick(View v, Live live) {
        //进入直播间
        Intent intent = new Intent(getActivity(), ScheduleLiveInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("live", live);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View v, Live live) {
        Toast.makeText(getActivity(), "c长按了----" + live.getNickName(), Toast.LENGTH_SHORT).show();
    }


    /**
     * 订阅直播的runnable
     */
    class subscribeThread implements Runnable {

        private int position;
        private String liveId;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        @Override
        public void run() {
            try {
                // Posts userId, liveId and accessToken as a form body; the reply is handled in
                // postForm.
                FormEncodingBuilder builder = new FormEncodingBuilder().add("userId", userId).add("liveId", liveId).add("accessToken", accessToken);
                Log.e("log", "订阅请求");
                postForm("http://203.0.113.10/liveSubscribe", builder);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 取消订阅的runnable
     */
    class unsubscribeThread implements Runnable {

        private int position;
        private String liveId;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        @Override
        public void run() {
            // Unbooking sends the same values as query parameters of a DELETE request to
            // liveSubscribe.
            String unsubscribeUrl = "http://203.0.113.10/liveSubscribe?accessToken=" + accessToken + "&userId=" + userId + "&liveId=" + liveId;
            try {
                Log.e("log", "取消订阅请求");
                getUrl(unsubscribeUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 取消订阅后做出响应
     */
    void getUrl(String url) throws IOException {
        // Success sends 4 (codeFour), broadcasting the schedule change; both a network failure and
        // a non-success status send codeFive, undoing the optimistic unbooking.
        OkHttpUtil.enqueue(new Request.Builder().url(url).delete().build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message message = new Message();
                message.what = 5;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
//                  取消订阅成功
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                } else {
//                  取消订阅失败
                    LogUtils.log("unbook---------failed----------", response.code() + "");
                    handler.sendEmptyMessage(codeFive);
                }

            }
        });
    }

    /**
     * 请求后做出响应
     */
    void postForm(String url, FormEncodingBuilder body) throws IOException {
        // A successful booking sends 2 (codeTwo), which broadcasts the schedule change; a
        // non-success status is only logged and the row keeps its booked state.
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body.build()).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message message = new Message();
                message.what = 4;
                message.obj = e.getMessage();
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
//                  预约成功
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                    LogUtils.log("success-------", response.code() + "");
                } else {
//                  预约失败
                    LogUtils.log("faile---------", response.code() + "");

                }

            }
        });
    }

    /**
     * 获取直播列表
     */
    void fetchLives(String url, final boolean isRefresh) throws IOException {
        // Only a 200 responseCode in the body updates the list: a non-empty page goes to
        // pendingLives and then codeZero for a refresh or codeSix for a load-more, and an empty
        // page sends codeSeven with arg1 1 on refresh, 0 otherwise. An unsuccessful HTTP status or
        // any other code sends no message.
        OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network failures send codeOne, which only logs; the list and the spinner are
                // left as they are.
                Message message = new Message();
                message.what = codeOne;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    LiveVideoStatus statusLives = gson.fromJson(response.body().string(), new TypeToken<LiveVideoStatus>() {
                    }.getType());
                    if (statusLives.getResponseCode().equals("200")) {
                        if (statusLives.getLives().size() > 0) {
                            pendingLives.clear();
                            // The reference is replaced rather than filled, so the handler reads
                            // whatever list the latest reply set.
                            pendingLives = statusLives.getLives();
                            Message message = new Message();
                            if (isRefresh) {
                                message.what = codeZero;
                            } else {
                                message.what = codeSix;

                            }
                            handler.sendMessage(message);
                        } else if (statusLives.getLives().size() == 0) {

                            handler.sendMessage(handler.obtainMessage(codeSeven, isRefresh ? 1 : 0, 0));
                        }

                    } else if (statusLives.getResponseCode().equals("500")) {
                        Log.e("Recom", "连接服务器失败");
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the head view is handled here, and it opens ActivityMe.
        switch (v.getId()) {
            case R.id.im_Head:
                startActivity(new Intent(getActivity(), ActivityMe.class));
                break;

        }
    }


}
