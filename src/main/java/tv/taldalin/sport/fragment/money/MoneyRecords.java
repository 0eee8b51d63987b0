/*
 * Shows the signed-in user's withdrawal records in a list and reloads them every time the fragment
 * resumes. onResume starts a short-lived thread that builds the query URL from the userId read in
 * initViews and passes it to loadRecords, which enqueues an HTTP request. The callback parses the
 * body into DrawRecords and posts it to the handler, which replaces the shared draws list that the
 * adapter reads and switches between the list and the empty view. A broadcast with the filtered
 * action repeats the same reload through onResume.
 */
package tv.taldalin.sport.fragment.money;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Draw;
import tv.taldalin.sport.bean.DrawRecords;
import tv.taldalin.sport.fragment.BaseFragment;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.MySmartListView;

/**
 * Describe:提现记录
 */
public class MoneyRecords extends BaseFragment implements RecordsAdapter.Callback, MySmartListView.DynamicListViewListener {
    /**
     * Static, so it is shared by every instance and set only through newInstance.
     */
    private static Context context;
    MySmartListView listView;
    RelativeLayout emptyView;
    /**
     * The single list backing the adapter. The handler clears and refills it in place, so the
     * adapter built in initViews always sees the current rows without being recreated.
     */
    List<Draw> draws = new ArrayList<>();
    RecordsAdapter adapter;
    private String accessToken;
    String userId;
    // the receiver registered in onCreate, so that onDestroy can unregister the same instance
    private MyBroadcastReciver receiver;

    /**
     * No arguments bundle is used. A later call overwrites the static context that all earlier
     * instances see.
     */
    public static MoneyRecords newInstance(Context context) {
        MoneyRecords fragment = new MoneyRecords();
        MoneyRecords.context = context;
        return fragment;
    }

    private void initViews(View view) {

        // Both values default to empty strings when nothing is stored, so a missing userId still
        // yields a query with an empty "userId=" parameter.
        userId = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "accessToken", "");

        adapter = new RecordsAdapter(getActivity(), draws, this);
        listView = (MySmartListView) view.findViewById(R.id.list);
        emptyView = (RelativeLayout) view.findViewById(R.id.empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

        // Returning true consumes the long press, so no regular item click follows it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
        listView.setDoMoreWhenBottom(false);
        listView.setOnMoreListener(this);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the view updates below
     * run there rather than on the network thread. what=1 carries parsed DrawRecords; what=2 only
     * ends the list's loading state and keeps the rows already shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    draws.clear();
                    DrawRecords drawRecords = (DrawRecords) msg.obj;
                    // The list is shown by default and swapped for the empty view only when the
                    // response holds zero records. For example, an empty getDrawMoney() hides the
                    // list and shows emptyView.
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (drawRecords.getDrawMoney().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    draws.addAll(drawRecords.getDrawMoney());
                    adapter.notifyDataSetChanged();
                    listView.onMoreComplete();
                    break;
                case 2:
                    listView.onMoreComplete();
                    break;
            }
        }
    };

    /**
     * Enqueues a GET without waiting; results arrive only as handler messages 1 or 2, never as a
     * return value.
     */
    void loadRecords(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.log("pays-------------------------", request.toString());
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                // isSuccessful accepts any 2xx code, but the extra check narrows parsing to
                // exactly 200. A 204 or a 500 both post message 2.
                if (response.isSuccessful() && response.code() == 200) {
                    // This local shadows the draws field and holds the whole DrawRecords, not the
                    // row list.
                    DrawRecords draws = gson.fromJson(response.body().string(),
                            new TypeToken<DrawRecords>() {
                            }.getType());

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = draws;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Override
    public boolean onRefreshOrMore(MySmartListView listView, boolean isLoadMore) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The receiver is registered on the host activity rather than the fragment, so getActivity()
     * must be non-null here and again in onDestroy, where the same object is unregistered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ulook.get.money.success");
        receiver = new MyBroadcastReciver(this);
        if (Build.VERSION.SDK_INT >= 33) // targeting 34+, a receiver registered in code must say whether it is exported
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_records, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new thread and request. When several responses overlap, the last
        // one to reach the handler wins, because each one replaces the whole list.
        GetRewardsThread getRewardsThread = new GetRewardsThread(this);
        new Thread(getRewardsThread).start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Holds the fragment only to read userId and call loadRecords. Since loadRecords just
     * enqueues, the thread finishes almost at once.
     */
    static class GetRewardsThread implements Runnable {
        private final MoneyRecords fragment;

        GetRewardsThread(MoneyRecords fragment) {
            this.fragment = fragment;
        }

            @Override
            public void run() {
                // Paging is fixed at start 0 and count 30, so only the first 30 records are
                // requested. For example, userId 42 yields the query
                // "draws?userId=42&start=0&count=30".
                String url = "http://203.0.113.10/" + "draws?userId="
                        + fragment.userId + "&start="+0+"&count="+30;
                // This catch covers only building and enqueuing the request. Network errors arrive
                // later through onFailure.
                try {
                    fragment.loadRecords(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    /**
     * On the filtered action it calls fragment.onResume() directly, which starts another
     * GetRewardsThread and reloads the list.
     */
    static class MyBroadcastReciver extends BroadcastReceiver {
        private final MoneyRecords fragment;

        MyBroadcastReciver(MoneyRecords fragment) {
            super();
            this.fragment = fragment;
        }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ulook.get.money.success"))
                    fragment.onResume();
            }
        }
}
