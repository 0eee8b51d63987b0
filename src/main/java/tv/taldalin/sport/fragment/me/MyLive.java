/*
 * Shows the signed-in user's own lives in a list and lets them delete one. Three requests run in
 * parallel when the view is created, and a fourth runs when the user scrolls to the end; each
 * posts its result to `handler` with a code. The handler splices each batch into the shared
 * `lives` list and refreshes the adapter. A long click or a delete button opens a confirmation
 * dialog, which stores the row in `selectedPosition`. `deleteLive` then reads that row and sends a
 * stop or update request, and on success the handler removes the row. A local broadcast puts a
 * newly created live at the top.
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
import android.view.Display;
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
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.UserInfoActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.LiveVideoStatus;
import tv.taldalin.sport.utils.RecyclerViewListener;
import tv.taldalin.sport.fragment.AnimFragment;
import tv.taldalin.sport.fragment.BaseFragment;
import tv.taldalin.sport.fragment.discover.VideoAdapter;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.FixedRecyclerView;

public class MyLive extends BaseFragment implements View.OnClickListener,RecyclerViewListener,AnimFragment.OnFragmentDismissListener {

    private RecyclerView recyclerView;
    /**
     * Built over the same `lives` object, so every add or remove on `lives` followed by
     * `notifyDataSetChanged()` changes what is shown.
     */
    VideoHeaderAdapter adapter;
    /**
     * Rows in display order. Entries from the sort-5 request go at the front, sort-0 entries go
     * after them, and sort-1 and load-more entries go at the end.
     */
    List<Live> lives = new ArrayList<>();
    /**
     * The last batch appended by handler codes 2 and 3.
     */
    List<Live> loadedLives = new ArrayList<>();
    /**
     * The batch from the sort-5 request. Its size is where handler code 1 inserts the sort-0
     * batch.
     */
    List<Live> topLives = new ArrayList<>();
    List<Live> newLives = new ArrayList<>();
    private String ownerId,title = "";
    private String liveState = "5";
    /**
     * Updated on every scroll so the idle check can tell whether the end of the list is showing.
     */
    int lastVisiblePosition;
    LinearLayoutManager layoutManager;
    /**
     * Static fields are shared by all instances and are overwritten by each call to `newInstance`.
     */
    private static SlidingTabLayout tabLayout;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static boolean tabEnabled = true;
    ImageView emptyImage;
    TextView emptyText;
    /**
     * An index into `lives`, already shifted down by one from the adapter position by
     * `confirmDelete`.
     */
    int selectedPosition;
    String userId;
    private String accessToken;
    static Context appContext;
    /**
     * The count passed to `newInstance`, read back from the arguments in `onCreate`.
     */
    static int liveCount;
    /**
     * Paging offset, shared by every `LiveThread`. A refresh resets it to 0 and each load-more
     * adds 10.
     */
    int startIndex = 0;
    /**
     * Kept so that `onDestroyView` can unregister the same receiver object.
     */
    private BroadcastReceiver createShowReceiver;

    public MyLive() {
        // Required empty public constructor
    }

    /**
     * Stores the user id and count in the arguments bundle, but keeps the context, tab layout and
     * flag in static fields, so the last call wins for every instance.
     */
    public static MyLive newInstance(String param1,int count,Context context,SlidingTabLayout slidingTabLayout,boolean tabLayoutEnabled) {
        MyLive fragment = new MyLive();
        Bundle args = new Bundle();
        args.putString("keyUserId", param1);
        args.putInt("mCont",count);
        fragment.setArguments(args);
        appContext = context;
        tabLayout = slidingTabLayout;
        tabEnabled = tabLayoutEnabled;
        return fragment;
    }

    private void initViews(View view) {
        // Fills the static screen size from the activity's default display.
        loadScreenSize(getActivity());

        // Both values default to an empty string, which then goes into the list URL and the delete
        // form bodies.
        userId  = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "userId", "");
        accessToken  = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "accessToken", "");
        adapter = new VideoHeaderAdapter(getActivity(),lives,this,true);

        emptyImage = (ImageView) view.findViewById(R.id.not_network);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        emptyText.setText("赶快发起一个直播\n让小伙伴们都来看吧");

        recyclerView = (FixedRecyclerView) view.findViewById(R.id.empty_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only once scrolling has stopped and more than five lives are shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lives.size() > 5) {
                    //是最后一个可见的ITEM时才加载更多
                    if (lastVisiblePosition  == lives.size()+1) {

                        LiveThread liveThread = new LiveThread();
                        liveThread.setRefresh(false);
                        new Thread(liveThread).start();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

        });

        // These three requests are sent at once and can answer in any order. If the sort-0 batch
        // arrives first, `topLives` is still empty, so it is inserted at index 0. The sort-5 batch
        // then goes in front of it, which gives the same final order.
        LiveThread liveThread1 = new LiveThread();
        liveThread1.setRefresh(true);
        liveThread1.setSort(5);
        new Thread(liveThread1).start();

        LiveThread liveThread2 = new LiveThread();
        liveThread2.setRefresh(true);
        liveThread2.setSort(0);
        new Thread(liveThread2).start();

        LiveThread liveThread3 = new LiveThread();
        liveThread3.setRefresh(true);
        liveThread3.setSort(1);
        new Thread(liveThread3).start();

        adapter.setOnItemClickListener(new VideoHeaderAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The delete button and a long click both lead to the same confirmation. Any other
                // click opens the user info screen.
                if (view.getId() == R.id.manager_delete) {//删除直播
                    confirmDelete(position);
                } else {
                    // Subtracts one because adapter position 0 is not a live.
                    Live live = lives.get(position - 1);
                    int lCount = live.getFollowCount();//直播数
                    // Goes through the handler so that the activity is started from the handler's
                    // thread, carrying the count in `arg1`.
                    Message message = new Message();
                    message.what = 10;
                    message.arg1 = lCount;
                    handler.sendMessage(message);
                }


            }

            @Override
            public void onItemLongClick(View view, int position) {
                confirmDelete(position);
            }
        });


    }
    private void closeFragment() {
        getFragmentManager().popBackStack();
    }

    public void confirmDelete(int position) {
        // Turns the adapter position into a `lives` index. The background delete reads this index
        // later, so another delete started before it runs would change which row it acts on.
        final int p = position - 1;
        selectedPosition = p;
        SweetAlertDialog dialog = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("确定删除吗?")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // The confirm path only starts the request. The row is removed later, by
                        // handler code 15, and only if the server accepts the request.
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
                })
                .show();
    }

    /**
     * Builds the list URL and hands it to `requestLives`. The HTTP call is queued asynchronously,
     * so this thread ends almost at once and the result comes back through `handler`.
     */
    class LiveThread implements Runnable {

        private boolean refresh;
        private int sort = 0;
        public void setSort(int sort) {
            this.sort = sort;
        }
        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void run() {
            // A refresh keeps the sort it was given and starts from offset 0.
            if (refresh) {
                startIndex = 0;
            } else {
                // A load-more always uses sort 1 and moves the offset forward by a page of 10. For
                // example, two load-mores request `start=10` and then `start=20`.
                sort = 1;
                startIndex = startIndex+10;
            }

            String urls="http://203.0.113.10/lives?userId=" + userId + "&publisherId=" + userId + "&count=10&liveState=3&liveSort=" + sort + "&start=" + startIndex + "&version=2&category=5";
            try {
                requestLives(urls,refresh,sort);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public void loadScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
    /**
     * The no-argument `Handler` binds to the looper of the thread that constructs the fragment.
     * All list and view changes therefore run there, not on the network callback threads.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The sort-0 batch is placed right after whatever top entries have arrived so
                    // far.
                    newLives = (List<Live>) msg.obj;
                    lives.addAll(topLives.size(), newLives);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    if (loadedLives != null) {
                        // Clearing the previous batch does not remove any rows, because `addAll`
                        // copied its references into `lives`.
                        loadedLives.clear();//清空已加载列表
                    }
                    loadedLives = (List<Live>) msg.obj;
                    lives.addAll(loadedLives);
                    adapter.notifyDataSetChanged();

                    break;
                case 3://加载更多
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    loadedLives = (List<Live>) msg.obj;

                    lives.addAll(loadedLives);
                    adapter.notifyDataSetChanged();
                    break;
                // Network failures and non-200 response codes are only logged, and the list stays
                // as it is.
                case 4:
                    LogUtils.log("主界面网络连接失败", (String) msg.obj);
                    break;
                case 5:
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    topLives = (List<Live>) msg.obj;
                    // The sort-5 batch always goes to the front, ahead of anything already loaded.
                    lives.addAll(0, topLives);
                    adapter.notifyDataSetChanged();
                    break;
                // Sent for any request that returned an empty list. The empty view is shown only
                // if nothing has been loaded yet. Codes 2, 3 and 5 hide it again, and code 1
                // leaves it as it is.
                case 8:
                    if (lives.size() == 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Starts the user info screen with the count from the clicked live, under the
                // extra key "liveCounts".
                case 10:
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("liveCounts", msg.arg1);
                    startActivity(intent);
                    break;
                case 14:
                    Toast.makeText(getActivity(),"faile",Toast.LENGTH_SHORT).show();
                    break;
                case 15:
                    // Removes the row chosen in `confirmDelete`. It stores `liveCount - 1` as a
                    // string in preferences, so a count of 3 is saved as "2". The static
                    // `liveCount` itself is not changed here.
                    lives.remove(selectedPosition);
                    if(liveCount>0){
                        SharedPreferencesUtils.setParam(appContext, "userInfo","liveCounts", String.valueOf(liveCount-1));
                    }
                    adapter.notifyDataSetChanged();
                    onResume();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Shows the empty view with a different message, but only when the list is empty.
                case 16://没有数据显示图片
                    if (lives.size() == 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("你还没有直播过，观众都在等着打赏你哦");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Picks a request from the state of the selected live. States 1, 2, 3, 5 and 7 post to the
     * live URL. State -3 posts to the event URL. Any other state sends nothing, so the row stays
     * and the user gets no message.
     */
    class deleteLive implements Runnable {
        @Override
        public void run() {
            int ds = lives.get(selectedPosition).getState();
            int liveId = lives.get(selectedPosition).getLiveId();
            String chatroomId = lives.get(selectedPosition).getChatroomId();
            if (ds == 1 || ds == 3) {
                String url = "http://203.0.113.10/live/" + liveId;
                stopLive(url,chatroomId);
            } else if (ds == -3){
                String title = lives.get(selectedPosition).getTitle();
                String url = "http://203.0.113.10/updateEvent/" +liveId ;
                updateEvent(url,title);
            } else if (ds == 2 || ds == 5 || ds == 7) {
                String url = "http://203.0.113.10/live/" + liveId;
                stopLive(url,chatroomId);
            }
        }
    }
    /**
     * Posts the form with state "5" and the chat room id. Only a successful HTTP status removes
     * the row, through code 15; a failure is only logged.
     */
    public void stopLive(String url, String chatroomId) {
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("state", "5")
                .add("chatroomId", chatroomId)
                .add("accessToken", accessToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.log("链接服务器onFailure----------------", request.toString());

            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    Message message = new Message();
                    message.what = 15;
                    handler.sendMessage(message);
                } else {
                    LogUtils.log("删除失败",response.toString());
                }
            }
        });
    }
    /**
     * Posts the event title with event state "1". Success sends the same code 15 as `stopLive`, so
     * the UI handles both kinds of delete the same way.
     */
    public void updateEvent(String url, String title) {
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("eventTitle", title)
                .add("eventState", "1")
                .add("accessToken", accessToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.log("链接服务器onFailure----------------删除操作", request.toString());
            }
            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    Message message = new Message();
                    message.what = 15;
                    handler.sendMessage(message);
                } else {
                    LogUtils.log("删除失败",response.toString());
                }
            }
        });
    }
    /**
     * Sends a GET and turns the reply into a handler code. A refresh with sort 5 gives code 5,
     * sort 0 gives 1, and sort 1 gives 2; a load-more gives 3. An empty list gives 8, and a
     * response code other than "200" or "500" gives 4 with the server message.
     */
    void requestLives(String url,final boolean refresh, final int sort) throws IOException {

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
                LiveVideoStatus queryUserLiveStatus=null;
                if (response.isSuccessful()) {
                    // The body is read once into a string and parsed as a `LiveVideoStatus`.
                    queryUserLiveStatus = gson.fromJson(response.body().string(), new TypeToken<LiveVideoStatus>() {}.getType());
                    if (queryUserLiveStatus.getResponseCode().equals("200")) {
                        if (queryUserLiveStatus.getLives().size() > 0) {
                            Message message = new Message();
                            if (refresh) {
                                // A refresh with any other sort leaves `what` at 0, which the
                                // handler has no case for, so that batch is dropped.
                                if (sort == 0) {
                                    message.what = 1;
                                } else if (sort == 5) {
                                    message.what = 5;
                                } else if (sort == 1){
                                    message.what = 2;
                                }
                            } else {
                                message.what = 3;
                            }
                            message.obj = queryUserLiveStatus.getLives();
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(8);
                        }
                    } else if (queryUserLiveStatus.getResponseCode().equals("500")) {
                        Log.e("videoInfoActivity", "连接服务器失败");
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = queryUserLiveStatus.getResponseMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    Log.e("livefragment", "fail");
                }

            }
        });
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
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Reads the arguments that `newInstance` stored. `getArguments()` returns null if the
        // fragment was built without that method.
        ownerId = getArguments().getString("keyUserId");
        super.onCreate(savedInstanceState);
        liveCount = getArguments().getInt("mCont");
        // Replaces the static context passed to `newInstance` with this fragment's activity, which
        // the delete dialog then uses.
        appContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_live, container, false);

        // 注册广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.createshow_success");
        // The receiver is registered for as long as the view exists. Each broadcast inserts the
        // new live at index 0, ahead of the loaded entries.
        localBroadcastManager.registerReceiver(createShowReceiver = new BroadcastReceiver() {//创建时调用监听器
            @Override
            public void onReceive(Context context, Intent intent) {
                Live newShow = (Live) intent.getSerializableExtra("newShow");
                lives.add(0, newShow);
                adapter.notifyDataSetChanged();
            }
        }, intentFilter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the field to null means a second call does not try to unregister the receiver
        // again.
        if (createShowReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(createShowReceiver);
            createShowReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onItemClick(View view, Live live) {

    }

    @Override
    public void onFragmentDismiss() {
        // Closing the fragment pops the top back-stack entry.
        closeFragment();
    }
}
