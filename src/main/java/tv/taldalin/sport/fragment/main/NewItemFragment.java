/*
 * Shows a paged list of view items fetched from a server, lets the user vote on or delete an item,
 * and opens a live or playback screen when a live-type item is tapped. Each network action is a
 * Runnable started on a new thread that builds a request and hands it to OkHttpUtil.enqueue. The
 * callbacks parse JSON with Gson and post Message codes to handler, which is the only place that
 * changes viewDetails and notifies the adapter. Paging depends on isRefresh and start, and vote
 * and delete requests read viewId, option and voteOption, which onOptionClick sets just before
 * starting the request thread.
 */
package tv.taldalin.sport.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import tv.taldalin.sport.activity.PlayBackActivity;
import tv.taldalin.sport.activity.WatchLiveActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.bean.Views;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.FixedRecyclerView;

/**
 * Implements the adapter's Callback so that option taps inside a row (vote or delete) arrive at
 * onOptionClick with the row position.
 */
public class NewItemFragment extends Fragment implements NewItemRecyclerViewAdapter.Callback {

    private FixedRecyclerView recyclerView;
    /**
     * Built in onCreateView around viewDetails, so the adapter and the fragment read the same list
     * instance.
     */
    NewItemRecyclerViewAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private int pageIndex = 1;
    /**
     * Shared with the adapter, so it is changed in place (clear, addAll, remove) and never
     * reassigned; the handler makes all of those changes.
     */
    List<Viewdetails> viewDetails = new ArrayList<>();
    //记录当前获取的最新的还没显示的数据
    List<Viewdetails> pendingViews = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll from the layout manager and compared with viewDetails.size() when
     * scrolling stops, to decide whether to load the next page.
     */
    int lastVisiblePosition;
    /**
     * position and viewId record the row last acted on in onOptionClick; the vote and delete
     * requests read viewId when they build their form bodies.
     */
    int position;
    private int viewId;
    /**
     * The handler reads this flag when message 1 arrives, not when the request was made, to choose
     * between replacing and appending.
     */
    boolean isRefresh = true;//是否是刷新操作，还是加载更多操作
    /**
     * option is the string sent in the vote form, and voteOption is the same choice as an int,
     * echoed back in message arg2.
     */
    private String option;
    /**
     * Offset of the next page request, moved in steps of 10 under the fragment lock in
     * GetNewestView.
     */
    int start;
    String userId;
    private String accessToken;
    int voteOption;

    public NewItemFragment() {
    }

    /**
     * Created without an explicit Looper, so it is bound to the thread that creates the fragment;
     * OkHttp callbacks post here instead of touching the list or adapter directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1: //索取推荐所有列表信息成功
                    if (isRefresh) {//判断是否是刷新操作
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            //取消刷新状态
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Refresh replaces the whole list: for example, 20 rows on screen and a
                        // refresh returning 10 leaves 10 rows, and the loaded-all flag set by
                        // message 5 is cleared.
                        pendingViews = (List<Viewdetails>) msg.obj;
                        viewDetails.clear();
                        viewDetails.addAll(pendingViews);
                        adapter.setLoadedAll(false);
                        adapter.notifyDataSetChanged();
                    } else {//不是刷新操作
                        //设置视频集合，显示在列表中
                        pendingViews = (List<Viewdetails>) msg.obj;
                        // Load-more appends the page, so 10 rows plus a page of 10 gives 20.
                        viewDetails.addAll(pendingViews);
                        adapter.setLoadedAll(false);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Vote accepted: arg1 carries the view id and arg2 the chosen option, both
                // captured when the request was built.
                case 2:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "投票成功", Toast.LENGTH_SHORT).show();
                    }
                    // Looked up by id rather than by the tapped position, because the list may
                    // have been refreshed or shortened while the request was in flight.
                    int votedIndex = indexOfView(msg.arg1);
                    // A negative index means the item is no longer in the list, so the counts are
                    // left alone.
                    if (votedIndex < 0) {
                        break;
                    }
                    viewDetails.get(votedIndex).setOption(msg.arg2);
                    // Option 0 adds one to the first count and option 1 to the last count; any
                    // other value only records the option.
                    if (msg.arg2 == 0) {
                        viewDetails.get(votedIndex).setOptionFirstCount(viewDetails.get(votedIndex).getOptionFirstCount() + 1);

                    } else if (msg.arg2 == 1) {
                        viewDetails.get(votedIndex).setOptionLastCount(viewDetails.get(votedIndex).getOptionLastCount() + 1);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 3:

                    // Removes the item by id; if it is already gone, the adapter is still notified
                    // and the toast still shows.
                    int deletedIndex = indexOfView(msg.arg1);
                    if (deletedIndex >= 0) {
                        viewDetails.remove(deletedIndex);
                    }
                    adapter.notifyDataSetChanged();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5: //数据加载完毕
                    adapter.setLoadedAll(true);
                    adapter.notifyDataSetChanged();

                    break;
                // Live details arrive here from requestLiveInfo: state 1 opens the live screen,
                // states 2, 5 and 7 open playback, and any other state does nothing. Both screens
                // receive the Live object under the extra "Living".
                case 6:
                    Live live = (Live) msg.obj;
                    int state = live.getState();
                    if (state == 1) { //直播中
                        Intent mIntent = new Intent(getActivity(), WatchLiveActivity.class);
                        mIntent.putExtra("Living", live);
                        startActivity(mIntent);
                    } else if (state == 2 || state == 5 || state == 7) {
                        Intent mIntent = new Intent(getActivity(), PlayBackActivity.class);
                        mIntent.putExtra("Living", live);
                        startActivity(mIntent);
                    }

                    break;
            }
        }

        ;
    };

    /**
     * Linear scan of viewDetails that returns the first index whose view id matches, or -1 when
     * none does.
     */
    private int indexOfView(int id) {
        for (int i = 0; i < viewDetails.size(); i++) {
            if (viewDetails.get(i).getViewId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads the user id and access token from the "userInfo" preferences, with "" as the default;
     * GetNewestView does nothing while the user id is empty.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        userId = (String) SharedPreferencesUtils.getParam((Context) getActivity(), "userInfo", "userId", (Object) "");
        accessToken = (String) SharedPreferencesUtils.getParam((Context) getActivity(), "userInfo", "accessToken", (Object) "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the list layout and wires the adapter, pull-to-refresh and scroll-based paging; the
     * first fetch is started from onResume, not here.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newest, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        recyclerView = (FixedRecyclerView) rootView.findViewById(R.id.rv_list);
        adapter = new NewItemRecyclerViewAdapter(viewDetails, getActivity(), this);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {


        });


        //设置点击事件
        adapter.setOnItemClickListener(new NewItemRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only rows of type 4 look up live state; taps on other rows are ignored.
                if (viewDetails.get(position).getType() == 4) {
                    getStateThread thread = new getStateThread();
                    thread.setLiveId(viewDetails.get(position).getLiveId());
                    new Thread(thread).start();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //设置下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // Setting the flag before starting the thread makes GetNewestView reset start to
                // 0.
                isRefresh = true;
                GetNewestView view = new GetNewestView();
                new Thread(view).start();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                //判断是否是最后一条显示，最后一条的话，加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !swipeRefreshLayout.isRefreshing()
                        && viewDetails.size() > 5 && lastVisiblePosition == viewDetails.size()) {
                    // Paging starts only when scrolling has stopped, no refresh is running, more
                    // than 5 rows exist and the last visible position equals the data count; with
                    // 10 rows, that is visible index 10, the row just after the last data item.
                    isRefresh = false;
                    GetNewestView view = new GetNewestView();
                    new Thread(view).start();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded while scrolling so onScrollStateChanged can test it when the scroll
                // settles.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches the first page again, so returning to the fragment replaces the list
        // with fresh data.
        isRefresh = true;
        GetNewestView view = new GetNewestView();
        new Thread(view).start();
    }

    @Override
    public void onOptionClick(View v, int position, int option) {

        this.position = position;
        this.viewId = viewDetails.get(position).getViewId();
        switch (option) {
            case 0:
                voteOption = 0;
                this.option = option + "";
                new Thread(new Vote()).start();
                break;
            case 1:
                voteOption = 1;
                this.option = option + "";
                new Thread(new Vote()).start();
                break;
            case 3://删除
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("您确定要删除么?")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The delete request starts only after the user confirms;
                                // cancelling just closes the dialog.
                                DeleteVote deleteVote = new DeleteVote();
                                new Thread(deleteVote).start();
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
                break;
        }

    }


    /**
     * 删除推荐
     */
    class DeleteVote implements Runnable {


        /**
         * Runs on its own thread; postUpdateView only builds the request and enqueues it.
         */
        @Override
        public void run() {
            String url = "http://203.0.113.10/updateView";
            postUpdateView(url);
        }
    }

    /**
     * 删除视频
     *
     * @param url
     */
    void postUpdateView(String url) {
        // Captured now so that the handler's message names the item this request deletes, even if
        // a later tap changes viewId.
        final int deletedViewId = viewId;
        String id = userId + "=====" + viewId + "======" + accessToken;
        // The delete is sent as a PUT form with state "1", along with the user's credentials and
        // the view id.
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("viewId", viewId + "")
                .add("state", "1")
                .add("accessToken", accessToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .put(formBody)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

                handler.sendEmptyMessage(4);
            }

            @Override
            public void onResponse(Response response) {


                // Only a successful HTTP status posts message 3; other statuses are ignored.
                if (response.isSuccessful()) {

                    handler.sendMessage(handler.obtainMessage(3, deletedViewId, 0));
                }

            }
        });
    }

    /**
     * 请求视频列表信息
     *
     * @param url json数据
     */
    void requestViews(String url) {
        // Plain GET; the response body is expected to be a Views object with a response code and a
        // list.
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

                LogUtils.log("拉取推荐信息列表", "失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {

                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    Views views = gson.fromJson(response.body().string(), new TypeToken<Views>() {
                    }.getType());
                    // The JSON responseCode must be "200"; any other code leaves the list
                    // unchanged.
                    if (views.getResponseCode().equals("200")) {
                        LogUtils.log("拉取推荐信息列表", "成功");
                        // A non-empty page goes to message 1; an empty page posts 5, which marks
                        // the adapter as having loaded everything.
                        if (views.getViews().size() > 0) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = views.getViews();
                            handler.sendMessage(message);
                            LogUtils.log("拉取推荐信息", "不为空");
                        } else {
                            handler.sendEmptyMessage(5);
                            LogUtils.log("拉取推荐信息", "为空");
                        }

                    }

                }

            }
        });
    }

    /**
     * 投票
     *
     * @param url
     */
    void postVote(String url) {
        // View id and option are copied into finals so the success message reports this vote's
        // values, not whatever later taps store in the fields.
        final int votedViewId = viewId;
        final int votedOption = voteOption;
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("viewId", viewId + "")
                .add("option", option + "")
                .add("accessToken", accessToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.log("投票", "链接服务器失败");
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    // Only HTTP 201 counts as a recorded vote; other 2xx codes neither update
                    // counts nor log failure.
                    if (response.code() == 201) {
                        LogUtils.log("投票", "成功");
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = votedViewId;
                        message.arg2 = votedOption;
                        handler.sendMessage(message);
                    }
                } else {
                    LogUtils.log("投票", "失败");
                }
            }

        });
    }

    /**
     * 投票
     */
    class Vote implements Runnable {


        @Override
        public void run() {
            String url = "http://203.0.113.10/vote";
            postVote(url);
        }
    }

    /**
     * 拉取最新录制推荐列表
     */
    class GetNewestView implements Runnable {


        @Override
        public void run() {

            // No request is made without a stored user id, so the list stays as it is.
            if (userId == null || userId.isEmpty()) {
                return;
            }
            // Locks on the fragment so that two fetch threads cannot interleave their reads and
            // updates of start.
            synchronized (NewItemFragment.this) {
                if (isRefresh) {
                    start = 0;
                } else {
                    // Pages advance 0, 10, 20 and so on; a refresh sends the offset back to 0.
                    start += 10;
                }
                // The user id must be a decimal integer string, since Integer.parseInt throws
                // otherwise. Each request asks for 10 items, and the version is appended as the
                // text "1.0".
                String url = "http://203.0.113.10/newestViews?userId=" + Integer.parseInt(userId) + "&start=" + start + "&count=" + 10 + "&version=" + 1.0;
                requestViews(url);
            }
        }
    }

    /**
     * setLiveId has to be called before the thread starts; otherwise run requests live id 0.
     */
    public class getStateThread implements Runnable {
        private int liveId;

        public getStateThread() {
        }

        final void setLiveId(int id) {
            liveId = id;
        }

        @Override
        public void run() {
            String url = "http://203.0.113.10/live/" + liveId + "?userId=" + userId;
            requestLiveInfo(url);
        }

    }

    /**
     * Fetches one live entry. When the JSON responseCode is "200", it posts message 6 with the
     * state in arg1 and the Live in obj; "500" is logged, and other codes or HTTP failures only
     * end the request.
     */
    public void requestLiveInfo(String url) {
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("log", "直播信息请求失败=" + e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    Live live = gson.fromJson(response.body().string(), new TypeToken<Live>() {
                    }.getType());
                    if (live.getResponseCode().equals("200")) {
                        if (live != null) {
                            int state = live.getState();
                            Message mState = new Message();
                            mState.arg1 = state;
                            mState.obj = live;
                            mState.what = 6;
                            handler.sendMessage(mState);
                        }
                    } else if (live.getResponseCode().equals("500")) {
                        Log.e("videoInfoActivity", "连接服务器失败");
                    }
                }

            }

        });
    }

}
