/*
 * Shows a paged list of entries fetched from the findVote endpoint and lets the user delete them.
 * Every network call goes through OkHttpUtil.enqueue, and each callback reports back only by
 * sending a numbered message to handler, which updates viewList and the adapter on the thread that
 * created the activity. The page offset is derived from viewList.size(), so a fresh load must
 * clear the list first, and the list may grow only through handler case 0. A long click records
 * the chosen entry, then starts one of two delete requests; on success, case 4 removes that
 * recorded entry.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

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

import cn.pedant.SweetAlert.SweetAlertDialog;

import tv.taldalin.sport.R;
import tv.taldalin.sport.adapter.VotesAdapter;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Views;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.MySmartListView;

/**
 *         我的足迹
 */
public class MyVotesActivity extends BaseActivity implements View.OnClickListener, MySmartListView.DynamicListViewListener {
    private boolean isMine = false;
    MySmartListView listView;
    private ImageView backButton;
    String userId;
    /**
     * Holds only the latest page delivered by handler case 0. viewList accumulates every page and
     * is the list the adapter shows.
     */
    List<Viewdetails> loadedViews = new ArrayList<Viewdetails>();
    List<Viewdetails> viewList = new ArrayList<Viewdetails>();
    private String accessToken;
    VotesAdapter adapter;
    /**
     * selectedItem, selectedPosition, viewId and ownerId are set together by the long-click
     * listener and read later by the delete requests and handler case 4. A second long click
     * before a delete finishes overwrites them.
     */
    Viewdetails selectedItem;
    int selectedPosition;
    String viewId;
    String ownerId;
    /**
     * Codes: 0 appends a non-empty page and ends the load-more state; 1 shows a load-error toast;
     * 2 ends the load-more state without data; 3 shows a request-failure toast; 4 removes
     * selectedItem. Built with the no-argument constructor, it runs on the creating thread, so
     * OkHttp callback threads reach the list only through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadedViews = (List<Viewdetails>) msg.obj;
                    viewList.addAll(loadedViews);
                    adapter.notifyDataSetChanged();
                    listView.onMoreComplete();
                    break;
                case 1:
                    Toast.makeText(MyVotesActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    listView.onMoreComplete();
                    break;
                case 3:
                    Toast.makeText(MyVotesActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // Removes the entry captured at long-click time rather than using
                    // selectedPosition, so a shifted list does not remove the wrong row by index.
                    viewList.remove(selectedItem);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(MyVotesActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void readIntentAndLayout() {
        setContentView(R.layout.my_votes);
        Intent intent = getIntent();
        // getExtras() must be non-null, so this screen needs at least one extra. A missing userId
        // extra becomes the text "null" through String.valueOf.
        userId = String.valueOf(intent.getExtras().get("userId"));
        isMine = intent.getBooleanExtra("isMine", false);
    }

    void requestVotes(String url) {
        OkHttpUtil.enqueue(new Request.Builder()
                .url(url)
                .build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Every failure path sends 2 before 1, so the load-more indicator is closed before
                // the error toast appears.
                handler.sendEmptyMessage(2);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);

            }

            @Override
            public void onResponse(Response response) throws IOException {

                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    // The response body can be read only once, so it is parsed straight into a
                    // Views object.
                    Views views = gson.fromJson(response.body().string(),
                            new TypeToken<Views>() {
                            }.getType());
                    // Success needs both an HTTP success status and a body responseCode of "200".
                    // Anything else is handled like a network failure.
                    if (views != null && "200".equals(views.getResponseCode())) {
                        LogUtils.log("拉取推荐信息列表", "成功");
                        // An empty page sends 2, which ends loading without touching viewList.
                        if (views.getViews().size() > 0) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = views.getViews();
                            handler.sendMessage(msg);
                            LogUtils.log("拉取推荐信息", "不为空");
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = views.getViews();
                            handler.sendMessage(msg);
                        }

                    } else {
                        handler.sendEmptyMessage(2);
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public boolean onRefreshOrMore(MySmartListView listView, boolean isBottom) {
        // When isBottom is true, the list is cleared so FindVotesThread computes start=0.
        // onRefreshComplete is called at once, before the response arrives. Otherwise the next
        // page is requested from the current size, and completion comes later through handler case
        // 0 or 2.
        if (isBottom) {
            viewList.clear(); // a pull-down refresh loads the first page again
            adapter.notifyDataSetChanged();
            new Thread(new FindVotesThread()).start();
            this.listView.onRefreshComplete();
        } else {
            MyVotesActivity.FindVotesThread findMoreViewThread = new MyVotesActivity.FindVotesThread();
            new Thread(findMoreViewThread).start();

        }
        return false;
    }

    @Override
    public void initViews() {
        listView = (MySmartListView) findViewById(R.id.lv_votes);
        // This stored login id is what the click listeners compare against to decide ownership,
        // and it is sent in every request.
        userId = (String) SharedPreferencesUtils.getParam(MyVotesActivity.this, "userInfo",
                "userId", "");
        backButton = (ImageView) findViewById(R.id.back_from_myvotes);
        // The adapter shares the viewList instance, so every change to the list must be followed
        // by notifyDataSetChanged on the handler's thread.
        adapter = new VotesAdapter(MyVotesActivity.this, viewList);
        listView.setAdapter(adapter);
    }

    void sendUpdateView(String url) {
        // Sends a form-encoded PUT with state=1. viewId comes from the last long click, and
        // accessToken comes from loadAccessToken.
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("viewId", viewId)
                .add("state", "1")
                .add("accessToken", accessToken)
                .build();
        OkHttpUtil.enqueue(new Request.Builder()
                .url(url)
                .put(formBody)
                .build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Response response) {
                // A non-success status sends no message, so the entry stays in the list and no
                // toast appears.
                if (response.isSuccessful()) {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        listView.setDoMoreWhenBottom(false);
        // Both the more and refresh listeners lead to onRefreshOrMore, which tells them apart by
        // its isBottom argument.
        listView.setOnMoreListener(this);
        backButton.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from viewList: position 1 maps to index 0.
                selectedPosition = position - 1;
                Viewdetails clicked = viewList.get(selectedPosition);
                // Both ids are compared as text; appending "" turns getUserId() into a String. The
                // owner goes to PollInfoActivity and everyone else to VoteInfoActivity, with the
                // entry passed as the "view" extra.
                boolean own = userId.equals(clicked.getUserId() + "");
                startActivity(new Intent(MyVotesActivity.this, own ? PollInfoActivity.class : VoteInfoActivity.class)
                        .putExtra("view", clicked));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position - 1;
                selectedItem = viewList.get(selectedPosition);
                viewId = selectedItem.getViewId() + "";
                ownerId = viewList.get(selectedPosition).getUserId() + "";
                // An entry the user owns goes to DeleteVote (updateView); any other entry goes to
                // DeleteFoot (updateViewItem). Both send the same form fields.
                if (userId.equals(ownerId)) {
                    new SweetAlertDialog(MyVotesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("您确定要删除么?")

                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    // The dialog closes right after the thread starts. The result
                                    // arrives later as handler message 3 or 4.
                                    MyVotesActivity.DeleteVote deleteVote = new MyVotesActivity.DeleteVote();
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
                            })
                            .show();
                } else {
                    new SweetAlertDialog(MyVotesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("您确定要删除足迹么?")

                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    MyVotesActivity.DeleteFoot deleteFoot = new MyVotesActivity.DeleteFoot();
                                    new Thread(deleteFoot).start();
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

                // Returning true consumes the long press so onItemClick does not also fire.
                return true;
            }
        });
    }

    /**
     * Builds the same form as sendUpdateView but targets a different endpoint, and its result is
     * handled the same way through messages 3 and 4.
     */
    void sendUpdateViewItem(String url) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("viewId", viewId)
                .add("state", "1")
                .add("accessToken", accessToken)
                .build();

        OkHttpUtil.enqueue(new Request.Builder()
                .url(url)
                .put(formBody)
                .build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    @Override
    public void loadAccessToken() {
        // This token is sent only with the two delete requests, not with findVote.
        accessToken = (String) SharedPreferencesUtils.getParam(MyVotesActivity.this, "userInfo",
                "accessToken", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_from_myvotes:
                finish();
                break;
            default:
                break;
        }
    }

    class DeleteVote implements Runnable {
        @Override
        public void run() {
            // The enqueue call returns immediately, so this thread ends before the response. The
            // callback later runs on an OkHttp thread.
            sendUpdateView("http://203.0.113.10/updateView");
        }
    }

    class DeleteFoot implements Runnable {
        @Override
        public void run() {
            sendUpdateViewItem("http://203.0.113.10/updateViewItem");
        }
    }

    class FindVotesThread implements Runnable {
        @Override
        public void run() {
            // The offset is the number of rows already shown. Example: after two full pages, the
            // size is 20, so the request asks for start=20&count=10.
            int loadedSize = viewList.size();
            String findViewsUrl = "http://203.0.113.10/findVote?"
                    + "userId=" + userId
                    + "&start=" + loadedSize
                    + "&count=" + 10 + "&version=" + 1.0;
            requestVotes(findViewsUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, including on return from a detail screen, the list
        // restarts from offset 0. The adapter must already exist, so initViews has to run before
        // the first onResume.
        viewList.clear();
        adapter.notifyDataSetChanged();
        FindVotesThread findViewsThread = new FindVotesThread();
        new Thread(findViewsThread).start();
    }
}
