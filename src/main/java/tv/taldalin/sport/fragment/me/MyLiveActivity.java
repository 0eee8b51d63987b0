/*
 * Shows a user's recorded lives as a paged list, loads more on scroll, opens one for playback on
 * tap, and deletes one after a confirmation on long press. Loading and deletion start on worker
 * threads that build a URL from the activity's fields and enqueue an OkHttp call. The callbacks
 * post numbered messages to handler, which appends or removes entries and notifies the adapter on
 * the main thread. onResume clears the list and refetches from offset zero, and each later page
 * uses the current list size as its offset. The long-press listener sets the selection fields that
 * DeleteLive and deleteLive read afterwards, so they must be set before the delete thread starts.
 */
package tv.taldalin.sport.fragment.me;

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
import tv.taldalin.sport.activity.PlayBackActivity;
import tv.taldalin.sport.adapter.VideoAdapter;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.LiveVideoStatus;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.MySmartListView;

public class MyLiveActivity extends BaseActivity implements View.OnClickListener, MySmartListView.DynamicListViewListener {

    MySmartListView listView;       //视频列表
    VideoAdapter adapter;         //视频列表对应的适配器
    private ImageView backButton;
    /**
     * Read from the intent in initLayout; no other shown code reads it.
     */
    private boolean isMine = false;

    /**
     * Holds only the most recently received page; handler replaces it with each page and then
     * appends that page to liveList.
     */
    List<Live>fetchedLives=new ArrayList<>();//拉取的视频放在这里，在集合之前
    /**
     * The adapter is built over this same list object, so it is cleared and filled in place and
     * never reassigned.
     */
    List<Live>liveList=new ArrayList<>();    //拉取到的视频集合

    String userId; //用户Id，用来拉取列表
    private String accessToken;
    /**
     * Kept as a string because handler's delete case compares it against a string built from each
     * Live's id.
     */
    String selectedLiveId;//选中的直播Id，长按的时候需要用
    /**
     * An index into liveList, already shifted down by one from the list view position.
     */
    int selectedPosition;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_live);
        Intent intent=getIntent();
        userId = intent.getStringExtra("userId");
        isMine = intent.getBooleanExtra("isMine", false);
        /*----获得上一个页面用户Id，用来拉取用户对应的录播----*/
    }
    /**
     * The callbacks run off the main thread, so they pass results through handler instead of
     * touching the list or adapter directly. An unsuccessful HTTP status or a response code other
     * than "200" sends no message, so in those cases the list receives no completion call.
     */
    void requestLives(String url){
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    LiveVideoStatus liveList1 = gson.fromJson(response.body().string(), new TypeToken<LiveVideoStatus>() {
                    }.getType());
                    if (liveList1.getResponseCode().equals("200")) {
                        LogUtils.debug("拉取推荐信息列表", "成功");
                        // A page with entries goes to case 0 to be appended; an empty page goes to
                        // case 2, which only ends the load-more state, for example when all items
                        // are already shown.
                        if (liveList1.getLives().size() > 0) {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = liveList1.getLives();
                            handler.sendMessage(message);
                            LogUtils.debug("拉取推荐信息", "不为空");
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            message.obj = liveList1.getLives();
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        }); }

    /**
     * Runs on the thread that created the activity, so every change to liveList from a network
     * result happens there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    fetchedLives= (List<Live>) msg.obj;
                    liveList.addAll(fetchedLives);
                    adapter.notifyDataSetChanged();
                    listView.onMoreComplete();
                    break;
                case 1:
                    Toast.makeText(MyLiveActivity.this,"网络连接异常",Toast.LENGTH_SHORT).show();
                    break;
                case 2:                                     //空的拉取信息,或者到了最后，都拉取完了，直接收起列表
                    listView.onMoreComplete();                    //收起列表
                    break;
                case 3:                                     //网络连接失败
                    Toast.makeText(MyLiveActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(MyLiveActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // Removes only the first entry whose id matches. If the list was cleared and
                    // refetched in the meantime and no entry matches, nothing is removed, but the
                    // toast still shows.
                    for (int i = 0; i < liveList.size(); i++) {
                        if ((""+liveList.get(i).getLiveId()).equals(msg.obj)) {
                            liveList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    Toast.makeText(MyLiveActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Sends a PUT with form fields built from userId and accessToken, so initData must have run
     * first. Only a successful HTTP status reaches handler; a failure or an unsuccessful status is
     * only logged.
     */
    public void deleteLive(String url,String chatroomId){
        // Copied before the request is enqueued, so a later long press on another row cannot
        // change which id handler removes.
        final String deletedLiveId = selectedLiveId;
        RequestBody body=new FormEncodingBuilder()
                .add("userId",userId)
                .add("state","5")
                .add("chatroomId",chatroomId)
                .add("accessToken",accessToken)
                .build();
        Request request=new Request.Builder()
                .url(url)
                .put(body)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.debug("链接服务器onFailure----------------",request.toString());            }

            @Override
            public void onResponse(Response response) {
                if(response.isSuccessful()){
                    Message message=new Message();
                    message.what=5;
                    message.obj=deletedLiveId;
                    handler.sendMessage(message);
                }
                else {LogUtils.debug("删除失败",response.toString());}
            }
        });
    }

    @Override
    public boolean onRefreshOrMore(MySmartListView listView, boolean isRefresh) {
        if(isRefresh){
            this.listView.onRefreshComplete(); //下拉刷新
        }
        else {                   //上拉刷新
            FindLivesThread findLivesThread= new FindLivesThread(this);
            new Thread(findLivesThread).start();
        }//向上拉，加载更多
        return false;
    }

    @Override
    public void initViews() {
        listView= (MySmartListView)findViewById(R.id.my_listView);             //view有了
        adapter=new VideoAdapter(this,liveList);
        backButton = (ImageView) findViewById(R.id.iv_back_Live);

        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners()
    {
        // Turns off loading at the bottom by itself; in the shown code more items load only
        // through onRefreshOrMore.
        listView.setDoMoreWhenBottom(false);
        listView.setOnMoreListener(this);
        listView.setOnRefreshListener(this);
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's positions start one above liveList's indexes; for example,
                // tapping position 1 opens liveList[0].
                selectedPosition=position-1;
                Live live=liveList.get(selectedPosition);
/*----准备回放视频----*/
                Intent intent=new Intent(MyLiveActivity.this,PlayBackActivity.class);
                intent.putExtra("Living",live);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same one-off offset as the tap listener. Both the id and the index are
                // stored here because DeleteLive reads the index and deleteLive reads the id.
                selectedLiveId=""+liveList.get(position-1).getLiveId();
                selectedPosition=position-1;
                new SweetAlertDialog(MyLiveActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("您确定要删除么?")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The request is built on a worker thread, and the dialog closes
                                // without waiting for the result.
                                DeleteLive deleteLive=new DeleteLive(MyLiveActivity.this);
                                new Thread(deleteLive).start();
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
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // Assigns userId from preferences as well; whichever of this and initLayout runs last
        // decides the userId used in the requests.
        userId= (String) SharedPreferencesUtils.getParam(this,"userInfo","userId","");
        accessToken= (String) SharedPreferencesUtils.getParam(this,"userInfo","accessToken","");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_Live:
                finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The clear happens before the fetch thread starts, so the thread reads a size of zero and
        // the first page starts at offset 0, which replaces stale entries after returning from
        // playback.
        liveList.clear();
        adapter.notifyDataSetChanged();
        FindLivesThread findLivesThread= new FindLivesThread(this);
        new Thread(findLivesThread).start();
    }

    static class FindLivesThread implements Runnable {
        final  MyLiveActivity activity;
        FindLivesThread(MyLiveActivity activity){
            this.activity=activity;
        }
        @Override
        public void run() {
            // The offset equals the number of entries already loaded; for example, with 20 loaded,
            // the request asks for 10 starting at 20. This read happens on the worker thread.
            int start=activity.liveList.size();     //liveList的长度还是要用的
            String url="http://203.0.113.10/lives?userId=" + activity.userId + "&publisherId=" + activity.userId + "&count=10&liveState=3&liveSort=1&start=" + start + "&version=2"+"&category=5";
            activity.requestLives(url);
        }
    }

    static class DeleteLive implements  Runnable{

        final MyLiveActivity activity;

        DeleteLive(MyLiveActivity activity){
            this.activity=activity;
        }
        @Override
        public void run() {
            // Reads the row at selectedPosition when the thread runs, so the id and chatroomId
            // come from whatever entry is at that index at that moment.
            int liveId=activity.liveList.get(activity.selectedPosition).getLiveId();
            String chatroomId=activity.liveList.get(activity.selectedPosition).getChatroomId();
            String s="http://203.0.113.10/live/" + liveId;
            activity.deleteLive(s,chatroomId);
        }
    }
}
