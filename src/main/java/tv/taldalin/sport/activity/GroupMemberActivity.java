/*
 * Shows the member list of a vote's group chat, pages more members in from the server, and lets
 * the user leave the group. Member pages and the leave request run through OkHttpUtil callbacks
 * that only post numbered messages to handler, which does all list, analytics and EventBus work: 0
 * appends a page, 1 reports a completed server leave, 3 just ends the list's loading state.
 * voteDetails, viewId and groupId come from the intent in setLayout, and userId and accessToken
 * come from preferences in loadUserInfo; both must be set before any request URL or body is built.
 */
package tv.taldalin.sport.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.taldalin.sport.LeanCloud.ChatManager;
import tv.taldalin.sport.R;
import tv.taldalin.sport.adapter.MemberAdapter;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.MemberDetails;
import tv.taldalin.sport.bean.Members;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.event.ExitRoomEvent;
import tv.taldalin.sport.event.OnMemberJoinEvent;
import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.MySmartListView;

public class GroupMemberActivity extends BaseActivity implements View.OnClickListener,
        MySmartListView.DynamicListViewListener {

    String userId;

    int viewId;

    private ImageView backButton;

    private TextView titleView;

    /**
     * Starts from the intent's counts extra (0 if absent) and grows by one per OnMemberJoinEvent;
     * it only feeds countView and is independent of members.size().
     */
    private int memberCount;

    MySmartListView memberListView;

    private View footerView;

    private TextView exitButton;

    private String accessToken;

    Viewdetails voteDetails;

    MemberAdapter adapter;

    /**
     * Holds only the most recent page handed over by message 0; each page replaces it rather than
     * adding to it.
     */
    List<MemberDetails> fetchedMembers = new ArrayList<>();


    /**
     * The list given to the adapter; pages are appended in arrival order, and its size is the
     * start offset of the next page request.
     */
    List<MemberDetails> members = new ArrayList<>();

    /**
     * Built with the no-argument constructor while the activity is created, so messages are
     * handled on the main thread; network callbacks post here instead of touching views
     * themselves.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    fetchedMembers.clear();
                    fetchedMembers = (List<MemberDetails>) msg.obj;
                    // members is the list the adapter was built with, so it is appended to rather
                    // than replaced before notifying.
                    members.addAll(fetchedMembers);
                    adapter.notifyDataSetChanged();
                    memberListView.onMoreComplete();
                    break;

                case 1:
                    LogUtils.log("服务器退出", "成功");

                    // The analytics event sends viewId under the key voteId.
                    HashMap<String, String> exitRoomMap = new HashMap<>();
                    exitRoomMap.put("userId", userId);
                    exitRoomMap.put("voteId", viewId + "");

                    MobclickAgent.onEvent(GroupMemberActivity.this, "sports_exits_room", exitRoomMap);

                    // Subscribers learn which vote was left from the voteDetails carried by the
                    // event.
                    ExitRoomEvent event = new ExitRoomEvent(voteDetails);
                    EventBus.getDefault().post(event);
                    break;
                case 3:
                    memberListView.onMoreComplete();
                    break;
            }
        }
    };


    private String groupId;
    AVIMConversation conversation;
    private TextView countView;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_group_member);

        ButterKnife.inject(this);

        // The voteInfo extra is required: viewId and groupId are read from it at once, so a
        // missing extra throws here.
        voteDetails = (Viewdetails) getIntent().getSerializableExtra("voteInfo");
        memberCount = getIntent().getIntExtra("counts", 0);
        viewId = voteDetails.getViewId();
        groupId = voteDetails.getGroupId();
        // Conversation for groupId under ChatManager's current client id; showExitDialog later
        // quits it.
        conversation = AVIMClient.getInstance(ChatManager.getInstance().getClientId()).getConversation(groupId);


    }

    class FindMembers implements Runnable {
        @Override
        public void run() {
            // Paging offset is the number of members already shown; for example, with 20 loaded
            // the request asks for 10 members starting at 20.
            int start = members.size();

            String url = "http://203.0.113.1/member" +
                    "?userId=" + userId +
                    "&viewId=" + viewId +
                    "&start=" + start +
                    "&count=10" +
                    "&version=" + 1.0 +
                    "&type=" + "1";

            fetchMembers(url);

        }
    }

    /**
     * Sends message 0 with the page's items when the HTTP status is successful, responseCode is
     * 200 and the page is non-empty; every other outcome, including a network failure, sends 3 so
     * the list stops showing its loading state.
     */
    void fetchMembers(String url) {
        Request request = new Request.Builder().url(url).build();

        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message failMessage = new Message();
                failMessage.what = 3;
                handler.sendMessage(failMessage);
            }

            @Override
            public void onResponse(Response response) throws IOException {

                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    Members data = gson.fromJson(response.body().charStream(),
                            new TypeToken<Members>() {
                            }.getType());

                    // responseCode is compared as the string 200, separately from the HTTP status
                    // checked above.
                    if (data.getResponseCode().equals("200")) {

                        LogUtils.log("拉取推荐信息列表", "成功");

                        // An empty page still sends 3 so the loading state is released even when
                        // no more members exist.
                        if (data.getViewItems().size() > 0) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = data.getViewItems();
                            handler.sendMessage(msg);
                            LogUtils.log("拉取推荐信息", "不为空");
                        } else {
                            Message msg = new Message();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }

            }
        });
    }


    @Override
    public boolean onRefreshOrMore(MySmartListView listView, boolean isBottom) {
        // The next page is requested only when isBottom is false; the method always returns false.
        if (!isBottom) {

            Runnable runnable = new FindMembers();
            new Thread(runnable).start();

        }
        return false;
    }

    @Override
    public void initViews() {

        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.middle_text);
        countView = (TextView) findViewById(R.id.member_count);
        memberListView = (MySmartListView) findViewById(R.id.vote_member_list_view);

        // Inflated without a parent and added as the list footer, so the exit button scrolls in
        // below the last member.
        footerView = getLayoutInflater().inflate(R.layout.layout_footer, null);

        exitButton = (TextView) footerView.findViewById(R.id.black_btn_2);

        memberListView.addFooterView(footerView);

        titleView.setText(CommonUtils.truncate(15, voteDetails.getTitle()));

        countView.setText("(" + memberCount + ")");

        // The adapter receives the vote's first and last option along with the shared members
        // list.
        adapter = new MemberAdapter(this, members, voteDetails.getOptionFirst(), voteDetails.getOptionLast());

        memberListView.setAdapter(adapter);

    }

    /**
     * Sends userId, viewId, isJoinRoom 1 and accessToken as a PUT form; success sends message 1, a
     * network failure sends 2, which handleMessage has no case for, and an unsuccessful HTTP
     * status sends nothing.
     */
    void requestExitRoom(String url) {

        RequestBody exitBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("viewId", viewId + "")
                .add("isJoinRoom", "1")
                .add("accessToken", accessToken)
                .build();

        Request exitRequest = new Request.Builder().url(url).put(exitBody).build();

        OkHttpUtil.enqueue(exitRequest, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }

    class ExitRoom implements Runnable {
        @Override
        public void run() {

            String url = "http://203.0.113.1/joinRoom";

            requestExitRoom(url);


        }
    }

    @Override
    public void setListeners() {

        exitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        memberListView.setDoMoreWhenBottom(false);
        // This activity receives the list's load requests through onRefreshOrMore.
        memberListView.setOnMoreListener(this);

    }

    @Override
    public void loadUserInfo() {

        // An empty string is the default when nothing is stored, and it would be placed in
        // requests as is.
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");

        // First page load; members is still empty here, so start is 0.
        Runnable runnable = new FindMembers();
        new Thread(runnable).start();
    }

    public void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出该群组？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // 退出群聊

                        final String conversationId = conversation.getConversationId();

                        conversation.quit(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                // Only a successful quit removes the stored conversation, sets
                                // RESULT_OK and finishes; the server leave request below starts
                                // whether or not the quit succeeded.
                                if (e == null) {
                                    ChatManager.getInstance().getConversationStore().removeConversation(conversationId);
                                    LogUtils.log("leancloud退出群组", "成功");
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                Runnable runnable = new ExitRoom();
                                new Thread(runnable).start();
                            }
                        });

                        // User clicked OK button
                    }
                })
                .setNegativeButton("取消", null);


        builder.show();

    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen; the footer button asks for confirmation before
        // leaving.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.black_btn_2:
                showExitDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);
        // Registration here and unregistration in onDestroy limit onEvent deliveries to the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each OnMemberJoinEvent; for example, a count of 12 is redrawn as
     * (13).
     */
    public void onEvent(OnMemberJoinEvent event) {
        memberCount = memberCount + 1;
        countView.setText("(" + memberCount + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
