/*
 * Shows one scheduled live broadcast as a list: a header with the cover, host, time and
 * description, and below it the comments left on it. From there the user can comment, like a
 * comment, subscribe or unsubscribe, share, delete, edit or start the broadcast. Each network
 * action is a small Runnable that builds a URL and calls a request method, which enqueues an
 * OkHttp call. Its callback, on a background thread, posts a numbered message to the handler,
 * which applies the result to views and state. Comments are fetched again on every resume and
 * after each posted comment or like.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.ScheduleReply;
import tv.taldalin.sport.fragment.schedule.EditMyScheduleActivity;
import tv.taldalin.sport.fragment.schedule.OnlyMessageAdapter;
import tv.taldalin.sport.utils.DateUtil;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.ShareSubscribePopupWindow;

/**
 * Implements OnlyMessageAdapter.Callback so that taps inside a comment row reach onItemClick(View,
 * int), which likes the comment. This is separate from the list's own item listener, which opens
 * the commenter's card.
 */
public class ScheduleLiveInfoActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, OnlyMessageAdapter.Callback {

    /**
     * Package-private so the generated injector can assign it; it stays null until
     * ButterKnife.inject runs after setContentView.
     */
    ListView messageList;
    private ImageView backButton, coverImage, anchorView, shareIcon, deleteIcon;
    /**
     * Index into criticisms of the row last tapped in the list: the list position minus one for
     * the header, so position 3 gives index 2. getUserInfoThread and message 13 read it later.
     */
    int selectedIndex;
    private TextView titleText, nicknameText, timeText, describeText, extraText, startLiveButton;
    private CircleImageView avatarImage;
    private View headerView;
    ImageView emptyImage, subscribeButton;//在listview为空的时候显示

    /**
     * Read from preferences in loadUserInfo and sent with the delete, subscribe and unsubscribe
     * requests.
     */
    String accessToken;
    // 保存一个view用于动画
    RelativeLayout clickedItemView;
    // 此界面的直播内容数据
    Live live;
    /**
     * userId is kept as the stored string and parsed to int wherever it is compared with the
     * host's id. liveIdString is filled from live in loadUserInfo and used in the comment and
     * subscription requests.
     */
    String userId, liveIdString;
    // 预约活动
    private int subscribeId;
    // 评论数据
    List<ScheduleReply.Criticism> criticisms = new ArrayList<ScheduleReply.Criticism>();
    OnlyMessageAdapter messageAdapter;// listView的适配器
    PeopleDetails peopleDetails;
    /**
     * The last parsed comment reply; it is written from the OkHttp callback thread.
     */
    ScheduleReply scheduleReply;
    RelativeLayout rootView;
    private ImageView chatButton;
    TextView hintText; // 输入框的提示文本
    /**
     * criticismId and thumbupState are copied from the comment tapped in onItemClick;
     * requestThumbUp reads criticismId when the delayed LoveThread runs.
     */
    private int criticismId, thumbupState, selectedPosition;
    /**
     * When true, the next user-info fetch targets the broadcast's host (set by an avatar tap).
     * When false, it targets the selected commenter. Message 13 clears it after the host card
     * opens.
     */
    boolean openHostCard = false;
    /**
     * Mirrors the subscribe button's drawable and decides whether a tap subscribes or
     * unsubscribes. It is set from live in initViews and changed by messages 9 and 11.
     */
    boolean subscribed = false;
    private boolean canComment = true;
    EditText commentInput;
    private Button shareButton;
    private ImageView moreButton, deleteButton, closeButton;
    private String nickName, userPhoto, messageText;
    private String inputText, liveTitle, liveNickName, liveImg, liveUserId;

    /**
     * Values carried in msg.what. LeaveMessageThread sends the literal 8 and the share window's
     * focus listener sends the literal 18, so changing messageCode8 or messageCode18 means
     * changing those literals as well.
     */
    private final int messageCode0 = 0, messageCode1 = 1, messageCode2 = 2, messageCode3 = 3, messageCode4 = 4,
            messageCode5 = 5, messageCode6 = 6, messageCode7 = 7, messageCode8 = 8, messageCode9 = 9,
            messageCode10 = 10, messageCode11 = 11, messageCode12 = 12, messageCode13 = 13, messageCode14 = 14,
            messageCode15 = 15, messageCode16 = 16, messageCode17 = 17, messageCode18 = 18;
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the activity,
     * the main thread, so these cases may touch views. OkHttp callbacks run elsewhere and only
     * send messages here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case messageCode0:
                    LogUtils.log("发表评论", "成功");
                    // When posting succeeds, the input is cleared, the soft keyboard is toggled
                    // away from typing and the comments are fetched again.
                    commentInput.setText("");
                    Toast.makeText(ScheduleLiveInfoActivity.this, "发表评论成功", Toast.LENGTH_SHORT).show();

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    // 更新列表数据
                    refreshMessages();
                    commentInput.setText("");
                    break;
                case messageCode1:
                    LogUtils.log("发表评论", "失败");
                    break;
                case messageCode2:
                    LogUtils.log("获取评论", "成功");
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    // obj holds the fetched comment list. fetchCriticisms sends this code only
                    // with a non-empty list.
                    List<ScheduleReply.Criticism> mlist = (List<ScheduleReply.Criticism>) msg.obj;
                    if (mlist.size() > 0) {
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        emptyText.setText("还没有人来过，赶快在这留个言发个直播吧");
                        // The contents are replaced in place rather than the field being
                        // reassigned. This keeps the same list object that initViews handed to the
                        // adapter, and notifyDataSetChanged then redraws the rows.
                        criticisms.clear();
                        criticisms.addAll((List<ScheduleReply.Criticism>) msg.obj);
                        messageAdapter.notifyDataSetChanged();
                    }
                    break;
                case messageCode3:
                    LogUtils.log("获取评论", "失败");
                    break;

                case messageCode4:
                    LogUtils.log("回复点赞", "成功");
                    refreshMessages();

                    // After a like succeeds, the comments are reloaded so the new like state
                    // shows, and the tapped row is made clickable.
                    clickedItemView.setClickable(true);
                    break;
                case messageCode5:
                    LogUtils.log("回复点赞", "失败");
                    break;
                case messageCode6:
                    LogUtils.log("取消回复点赞", "成功");
                    refreshMessages();
                    clickedItemView.setClickable(true);
                    break;
                case messageCode7:
                    LogUtils.log("回复点赞", "失败");
                    break;
                case messageCode8:
                    Toast.makeText(ScheduleLiveInfoActivity.this, "评论内容不能为空哦", Toast.LENGTH_SHORT).show();
                    break;
                case messageCode9:
                    //预约成功
                    Toast.makeText(ScheduleLiveInfoActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                    // On subscribe success the drawable and the flag change together, so the next
                    // tap on the button unsubscribes.
                    subscribeButton.setBackgroundResource(R.drawable.subscribe);
                    subscribed = true;
                    break;
                case messageCode10:
                    //预约失败
                    Toast.makeText(ScheduleLiveInfoActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
                    break;
                case messageCode11:
                    //取消预约成功
                    subscribeButton.setBackgroundResource(R.drawable.unsubscribe);
                    subscribed = false;
                    break;
                case messageCode13:
                    LogUtils.log("userInfo", "success");
                    // Message 13 arrives after fetchUserInfo stores peopleDetails. openHostCard
                    // decides whether the card shows the host, with the live's details, or the
                    // selected commenter together with that comment.
                    if (openHostCard) {
                        Intent intent = new Intent(ScheduleLiveInfoActivity.this,
                                MasterInfoCardActivity.class);
                        intent.putExtra("isFollow",peopleDetails.isFollow());
                        intent.putExtra("isLive",true);//isLive 为true则说明是直播
                        intent.putExtra("user", peopleDetails);
                        intent.putExtra("liveEventId", live.getLiveId());
                        intent.putExtra("liveTitle", live.getTitle());
                        intent.putExtra("liveImg", live.getImg());
                        intent.putExtra("liveId", live.getLiveId());
                        startActivity(intent);
                        openHostCard = false;
                    } else {
                        Intent intent = new Intent(ScheduleLiveInfoActivity.this, MasterInfoCardActivity.class);
                        // The comment is looked up through selectedIndex, which was set before the
                        // fetch. The list, disabled when the row was tapped, is made clickable
                        // again once the card has started.
                        intent.putExtra("reply", criticisms.get(selectedIndex).getCriticism());
                        intent.putExtra("isFollow", peopleDetails.isFollow());
                        intent.putExtra("isLive", true);//如果为true就说明是直播
                        intent.putExtra("liveEventId", live.getLiveId());//当前直播事件Id
                        intent.putExtra("user", peopleDetails);
                        intent.putExtra("criticismState", 0);
                        intent.putExtra("liveTitle", live.getTitle());
                        intent.putExtra("liveImg", live.getImg());
                        startActivity(intent);
                        messageList.setClickable(true);
                    }
                    break;
                case messageCode14:
                    Toast.makeText(ScheduleLiveInfoActivity.this, "您的评论含有敏感词汇，评论失败", Toast.LENGTH_SHORT).show();
                    commentInput.setText("");
                    break;
                case messageCode15:
                    Toast.makeText(ScheduleLiveInfoActivity.this, "输入内容才能进行回复哦", Toast.LENGTH_SHORT).show();
                    commentInput.setText("");
                    break;
                case messageCode16:
                    // Sent when the server returns no comments. The empty prompt shows only if no
                    // comments are held locally, so a list loaded earlier stays visible.
                    if (criticisms.size() <= 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("还没有人来过，赶快在这留个言发个直播吧");
                    }
                    break;
                case messageCode17:
                    // Sent only after the server accepts the delete request, so the page closes
                    // only once the broadcast is deleted.
                    finish();
                    break;
                case messageCode18:
                    Toast.makeText(ScheduleLiveInfoActivity.this, "window消失了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // 重新获取评论
    final void refreshMessages() {
        // Builds the URL on a new thread. That thread only enqueues the request, so it ends at
        // once and the result comes back through message 2 or 16.
        getMessagesThread getMessagesThread = new getMessagesThread(this);
        new Thread(getMessagesThread).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume reloads comments when the user returns from another screen. It
        // relies on userId and liveIdString having been set during setup.
        getMessagesThread getMessagesThread = new getMessagesThread(this);
        new Thread(getMessagesThread).start();
    }

    public void deleteLiveOnServer(String url, String chatRoomId) {
        // Sends a PUT form with state "4", the chatroom id and the token. Success sends message
        // 17, which closes the page. A failure or an unsuccessful response is only logged, and the
        // page stays open.
        RequestBody body = new FormEncodingBuilder().add("userId", userId)
                .add("state", "4").add("chatroomId", chatRoomId).add("accessToken", accessToken).build();
        OkHttpUtil.enqueue(new Request.Builder().url(url).put(body).build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        LogUtils.log("链接服务器onFailure----------------", request.toString());
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            Message message = new Message();
                            message.what = messageCode17;
                            handler.sendMessage(message);
                        } else {
                            LogUtils.log("删除失败", response.toString());
                        }
                    }
                });
    }

    // 实际订阅直播
    void subscribeLive(String url) {
        // Sends a POST form with the user, the live id and the token; the URL comes from
        // subscribeThread.
        RequestBody body = new FormEncodingBuilder().add("userId", userId).add("liveId", liveIdString)
                .add("accessToken", accessToken)
                .build();
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body).build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {// 订阅失败
                        Message message = new Message();
                        message.what = messageCode10;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            // Only a 201 reply counts as created and updates the button. Other
                            // replies send nothing and leave the button and flag as they were,
                            // while a network failure shows the failure toast through message 10.
                            if (response.code() == 201) {// 预约创建成功
                                Message message = new Message();
                                message.what = messageCode9;
                                handler.sendMessage(message);
                            }
                        }
                    }
                });
    }

    // 取消预约
    void unsubscribeLive(String url) {
        // Sends a DELETE whose parameters are already in the URL built by unsubscribeThread.
        // Success sends message 11, which resets the button and flag.
        OkHttpUtil.enqueue(
                new Request.Builder().url(url).delete().build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {// 取消预约失败
                        String head = request.urlString().toString();
                        Message message = new Message();
                        message.what = messageCode12;
                        message.obj = e.getMessage();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {// 预约删除成功
                            Message message = new Message();
                            message.what = messageCode11;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The user type is read from preferences on every click, defaulting to ""; only the
        // subscribe case uses it.
        String userType = (String) SharedPreferencesUtils.getParam(this, "userInfo",
                "type", "");
        switch (v.getId()) {
            case R.id.btn_share:// 分享
            case R.id.share_icon://分享
                // The share window is 160 dp square, converted to pixels by dpToPx, and receives
                // the live and the handler.
                ShareSubscribePopupWindow window = new ShareSubscribePopupWindow(
                        dpToPx(this, 160.0F),
                        dpToPx(this, 160.0F),
                        this, live, "scheduleinfo", handler);
                window.init();
                // When the window loses focus it sends message 18 and dismisses itself.
                // setFocusable(true) before showing lets the window take focus in the first place.
                window.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            handler.sendEmptyMessage(18);
                            window.dismiss();
                        }
                    }
                });
                window.setFocusable(true);
                window.showAsDropDown(anchorView, 0, 0);
                window.update();
                break;
            case R.id.btn_subscribe:
                // A user whose stored type is "3" gets the guest-limit dialog instead of a
                // request. For any other type, the subscribed flag picks subscribe or unsubscribe.
                if (!userType.equals("3")) {
                    if (subscribed) {
                        unsubscribeThread unsubscribeThread1 = new unsubscribeThread(this);
                        new Thread(unsubscribeThread1).start();
                    } else {
                        subscribeThread subscribeThread2 = new subscribeThread(this);
                        new Thread(subscribeThread2).start();
                    }
                } else {
                    showGuestLimitDialog();
                }
                break;
            case R.id.iv_back_button:
            case R.id.iv_close_info://关闭
                finish();
                break;
            case R.id.iv_delete_icon_top://删除
            case R.id.iv_delete_icon:
                // Confirming runs deleteLive on a new thread, which calls deleteLiveOnServer.
                // Cancel only closes the dialog.
                new SweetAlertDialog(ScheduleLiveInfoActivity.this, 4)
                        .setTitleText("确定删除吗")
                        .setCustomImage(R.drawable.dialog)
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                new Thread(new deleteLive(ScheduleLiveInfoActivity.this)).start();
                                sweetAlertDialog.cancel();
                                sweetAlertDialog.dismiss();
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        sweetAlertDialog.dismiss();
                    }
                }).show();
                break;
            case R.id.tv_start_live:

                new SweetAlertDialog(ScheduleLiveInfoActivity.this,
                        4)
                        .setTitleText("现在就开始这个直播吗")
                        .setCancelText("再等等")
                        .setCustomImage(R.drawable.dialog)
                        .setConfirmText("是的")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                // Opens the broadcast screen with this live and isSchedule set. It
                                // then sends a local broadcast carrying the live id, which only
                                // receivers in this app process get, and closes this page.
                                Intent intent = new Intent(ScheduleLiveInfoActivity.this, ShowLiveActivity.class);
                                intent.putExtra("Living", live);
                                intent.putExtra("isSchedule", true);
                                startActivity(intent);
                                Intent schedule = new Intent("android.intent.action.before.scheduletime");
                                schedule.putExtra("id", live.getLiveId());
                                LocalBroadcastManager.getInstance(ScheduleLiveInfoActivity.this).sendBroadcast(schedule);

                                sweetAlertDialog.cancel();
                                sweetAlertDialog.dismiss();
                                finish();
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        sweetAlertDialog.dismiss();
                    }
                }).show();
                break;
            case R.id.tv_edit_live:
                // The editor receives the live as a Serializable in a bundle, and this page closes
                // behind it.
                Intent intent3 = new Intent(this, EditMyScheduleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("live", live);
                intent3.putExtras(bundle);
                startActivity(intent3);
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//发布评论
        // Only the Send action is handled; any other editor action goes straight to return false.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // The text is trimmed, so input of only spaces counts as empty. For example, "  "
            // becomes "", which sends message 15: a toast, and the input is cleared.
            messageText = commentInput.getText().toString().trim();
            if (messageText != null && !messageText.equals("")) {
                if (canComment) {
                    Thread thread = new Thread(new LeaveMessageThread(this));
                    thread.start();
                } else {
                    Message message = new Message();
                    message.what = messageCode14;
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = messageCode15;
                handler.sendMessage(message);
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    // 获取评论
    void fetchCriticisms(String url) {
        OkHttpUtil.enqueue(
                new Request.Builder().url(url)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Message message = new Message();
                        message.what = messageCode3;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        Gson gson = new Gson();
                        // The body is parsed only for a 200 reply. Any other reply sends nothing,
                        // so the list keeps what it shows, and a network failure sends message 3,
                        // which is only logged.
                        if (response.isSuccessful() && response.code() == 200) {
                            String json = response.body().string();
                            // The parsed reply is stored in scheduleReply before its comment list
                            // is checked for size.
                            scheduleReply = gson.fromJson(json,
                                    new TypeToken<ScheduleReply>() {
                                    }.getType());
                            if (scheduleReply.getCriticisms().size() > 0) {
                                Message message = new Message();
                                message.what = messageCode2;
                                message.obj = scheduleReply.getCriticisms();
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = messageCode16;
                                handler.sendMessage(message);
                            }
                        }
                    }
                });

    }

    TextView emptyText;

    // 发表评论
    void postCriticism(String url, String content) {
        // nickName and userPhoto come from preferences through loadUserInfo. criticismState "0"
        // matches the criticismState=0 filter that getMessagesThread uses, so a posted comment
        // appears in the next fetch.
        RequestBody body = new FormEncodingBuilder().add("userId", userId).add("userNickName", nickName)
                .add("userPhoto", userPhoto).add("criticismContent", content)
                .add("liveId", "" + live.getLiveId()).add("criticismState", "0")
                .build();
        OkHttpUtil.enqueue(new Request.Builder()
                        .url(url)
                        .post(body)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Message message = new Message();
                        message.what = messageCode1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Response response) {
                        // Any successful reply sends message 0, which clears the input and
                        // refreshes. Failures and unsuccessful replies send message 1, which is
                        // only logged.
                        if (response.isSuccessful()) {
                            Message message = new Message();
                            message.what = messageCode0;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = messageCode1;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    @Override
    public void loadLiveData() {
        // setContentView has to come before inject, so the injector can find the list and root
        // view in this layout. The "live" extra must be present, because getSubscibeId is called
        // on it at once.
        setContentView(R.layout.activity_schedule_live_info);
        live = (Live) getIntent().getSerializableExtra("live");
        subscribeId = live.getSubscibeId();// 预约Id
        ButterKnife.inject(this);
    }

    @Override
    public void initViews() {
        // The header is inflated without a parent, and initHeaderViews must run right after,
        // because it reads views from headerView.
        headerView = getLayoutInflater().inflate(R.layout.header_schedule_info,
                null);
        initHeaderViews();
        anchorView = (ImageView) headerView.findViewById(R.id.view_anchor);
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        moreButton = (ImageView) headerView.findViewById(R.id.iv_more_button);
        shareButton = (Button) headerView.findViewById(R.id.btn_share);
        deleteButton = (ImageView) headerView.findViewById(R.id.iv_delete_icon_top);
        startLiveButton = (TextView) headerView.findViewById(R.id.tv_start_live);
        subscribeButton = (ImageView) headerView.findViewById(R.id.btn_subscribe);
        commentInput = (EditText) headerView.findViewById(R.id.et_input_message);
        hintText = (TextView) headerView.findViewById(R.id.tv_input_hint);
        // Looks up the same id as moreButton, so both fields refer to one view, which the input's
        // focus listener hides and shows.
        inputIcon = (ImageView) headerView.findViewById(R.id.iv_more_button);
        shareIcon = (ImageView) headerView.findViewById(R.id.share_icon);
        deleteIcon = (ImageView) headerView.findViewById(R.id.iv_delete_icon);
        closeButton = (ImageView) headerView.findViewById(R.id.iv_close_info);
        chatButton = (ImageView) headerView.findViewById(R.id.iv_anchor_send_icon);
        //  根据userID 判断预约情况，及是否是主播自己的界面
        if (live.getSubscibeId() != 0) {
            subscribeButton.setBackgroundResource(R.drawable.subscribe);
            subscribed = true;
        } else {
            subscribeButton.setBackgroundResource(R.drawable.unsubscribe);
            subscribed = false;
        }
        // Needs the stored userId to be numeric, because Integer.parseInt throws
        // NumberFormatException otherwise. The host sees the start and delete controls and no chat
        // icon; other users see subscribe and chat.
        if (Integer.parseInt(userId) == live.getUserId()) {
            // 是主播自己的界面
            startLiveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            chatButton.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            //  不是主播
            startLiveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
            chatButton.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.GONE);
            if (subscribed) {

            }
        }
        String liveCoverImageUrl = live.getImg();
        // The cover is loaded only for a non-empty URL, with the same drawable used as placeholder
        // and on error.
        if (liveCoverImageUrl != null && !liveCoverImageUrl.equals("")) {
            Picasso.with(this).load(liveCoverImageUrl).placeholder(R.drawable.ic_error_live_cover).error(R.drawable.ic_error_live_cover).into(coverImage);
        }
        nicknameText.setText(live.getNickName());
        // dayInfo is the reserved time formatted with its weekday. Its last character is kept in
        // Chinese as the suffix for the relabelled day.
        String dayInfo = DateUtil.formatDateWithWeek(live.getReserved());
        long now = System.currentTimeMillis();
        DateUtil.formatDateWithWeek(now);
        Calendar calendar = Calendar.getInstance();
        Date newDatea = calendar.getTime();
        int current = DateUtil.getDayOfWeek(newDatea);
        Date d = new Date(live.getReserved());
        int scheduleDayResigth = DateUtil.getDayOfWeek(d);
        String Chinese = dayInfo.substring(dayInfo.length() - 1, dayInfo.length());
        // Compares the day-of-week values of now and of the reserved time. For example, with
        // current 5: reserved 5 gives "今天", reserved 3 gives "下周" plus the suffix, and reserved 6
        // gives "本周" plus the suffix. A reserved value of 1 always takes the "本周" branch.
        if (scheduleDayResigth <= current && scheduleDayResigth != 1) {
            if (scheduleDayResigth == current) {
                dayInfo = "今天";
            } else if (scheduleDayResigth < current) {
                dayInfo = "下周" + Chinese;
            }
        } else {
            dayInfo = "本周" + Chinese;
        }
        String dayTimeInfo = dayInfo + " " + DateUtil.formatTime(live.getReserved());
        timeText.setText(dayTimeInfo);
        String txt = live.getDescribe();
        // An empty or missing description shows a fixed placeholder text instead.
        if (txt != null && !txt.equals("")) {
            describeText.setText(txt);
        } else {
            describeText.setText("这个播主很懒，还没有写简介....");
        }
        String userInfoPhotoUrl = live.getPhoto();
        if (userInfoPhotoUrl != null && !userInfoPhotoUrl.equals("")) {
            Picasso.with(ScheduleLiveInfoActivity.this)
                    .load(userInfoPhotoUrl)
                    .placeholder(R.drawable.me)
                    .error(2130837715)
                    .into(avatarImage);
        }
        titleText.setText(live.getTitle());
        // The activity itself is passed as the adapter's callback, so row taps inside the adapter
        // reach onItemClick(View, int).
        messageAdapter = new OnlyMessageAdapter(this, criticisms, this);
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        // The empty view is added as a footer and headerView as a header. The header takes
        // position 0, which shifts every comment's list position up by one. Both are added before
        // setAdapter, which older ListView versions require.
        messageList.setDivider(null);
        messageList.addFooterView(view);
        messageList.addHeaderView(headerView);

        messageList.setAdapter(messageAdapter);
    }

    ImageView inputIcon;

    @Override
    public void onItemClick(View view, int position) {
        // Positions from the adapter callback index criticisms directly, unlike the list's item
        // listener, which subtracts one for the header.
        clickedItemView = (RelativeLayout) view;
        selectedPosition = position;
        criticismId = criticisms.get(position).getCriticism().getCriticismId();
        thumbupState = criticisms.get(position).getCriticism().getThumbupState();
        // A thumbupState of 0 is treated as already liked. Any other value plays the enlarge
        // animation and sends the like.
        if (thumbupState == 0) {
            Toast.makeText(ScheduleLiveInfoActivity.this, "您已经点过赞了", Toast.LENGTH_SHORT)
                    .show();
        } else {
            clickedItemView.startAnimation(AnimationUtils.loadAnimation(
                    ScheduleLiveInfoActivity.this, R.anim.movebig));
            // LoveThread is posted to the handler with a 200 ms delay, so it runs on the main
            // thread after the animation has started. It only enqueues the request.
            LoveThread runnable = new LoveThread(this);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 200);
        }
    }

    // 发出点赞请求
    void requestThumbUp(String url) {
        // Posts a like, with state "0", for the criticismId chosen in onItemClick. Success sends
        // message 4, which refreshes the comments, and failure sends message 5, which is only
        // logged.
        RequestBody body = new FormEncodingBuilder().add("userId", userId)
                .add("criticismId", String.valueOf(criticismId)).add("thumbupState", "0").build();
        OkHttpUtil.enqueue(new Request.Builder()
                        .url(url)
                        .post(body)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Message message = new Message();
                        message.what = messageCode5;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            Message message = new Message();
                            message.what = messageCode4;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = messageCode5;
                            handler.sendMessage(message);
                        }

                    }
                });
    }


    @Override
    public void loadUserInfo() {
        // Reads the user's nickname, photo and token from preferences, each defaulting to "", and
        // caches fields from live. It must run after initViews, since it reads commentInput.
        nickName = (String) SharedPreferencesUtils.getParam(this,
                "userInfo", "nickName", "");
        userPhoto = (String) SharedPreferencesUtils.getParam(this,
                "userInfo", "photo", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this,
                "userInfo", "accessToken", "");
        liveTitle = live.getTitle();
        liveImg = live.getImg();
        inputText = commentInput.getText().toString().trim();
        liveUserId = String.valueOf(live.getUserId());
        liveNickName = live.getNickName();
        liveIdString = String.valueOf(live.getLiveId());
    }

    @Override
    public void initListeners() {
        // Every view given this as its listener is handled by id in onClick.
        backButton.setOnClickListener(this);
        commentInput.setOnEditorActionListener(this);
        commentInput.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        startLiveButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        // Focusing the input hides the hint and its icon; losing focus shows them again.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputIcon.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                } else {
                    inputIcon.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.VISIBLE);
                }
            }
        });
        shareButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so taps on it are ignored.
                if (position != 0) {//避免点击header
                    String crid = criticisms.get(position - 1).getCriticism().getUserId().toString();
                    // Tapping one's own comment does nothing. Otherwise the list is disabled until
                    // the card opens, and getUserInfoThread is posted to the handler with a 500 ms
                    // delay, so it runs on the main thread.
                    if (!userId.equals(crid)) {
                        messageList.setClickable(false);
                        getUserInfoThread getUserInfoThread = new getUserInfoThread(ScheduleLiveInfoActivity.this);
                        // 这里的position多了一添加的header中view的位置，所以-1
                        selectedIndex = position - 1;
                        handler.removeCallbacks(getUserInfoThread);
                        handler.postDelayed(getUserInfoThread, 500);
                    }
                }
            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only someone other than the host can open the host card. Setting openHostCard
                // first makes both getUserInfoThread and message 13 target the host.
                if (live.getUserId() != Integer.parseInt(userId)) {
                    openHostCard = true;
                    getUserInfoThread getUserInfoThread = new getUserInfoThread(ScheduleLiveInfoActivity.this);
                    new Thread(getUserInfoThread).start();
                }
            }
        });
    }

    // 获取评论者用户信息
    public void fetchUserInfo(String url) {
        OkHttpUtil.enqueue(
                new Request.Builder().url(url)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        String msg = e.getMessage();
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        Gson gson = new Gson();
                        // Only a 200 reply is parsed. peopleDetails is stored in the field that
                        // message 13 reads, and any other outcome sends nothing.
                        if (response.isSuccessful() && response.code() == 200) {
                            String json = response.body().string();
                            peopleDetails = gson.fromJson(json, PeopleDetails.class);
                            Message message = new Message();
                            message.what = messageCode13;
                            message.obj = peopleDetails.isFollow();
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * 实例化各个页头的控件
     */

    public void initHeaderViews() {
        // Called from initViews right after headerView is inflated; every view here is looked up
        // inside the header, not in the content view.
        backButton = (ImageView) headerView.findViewById(R.id.iv_back_button);
        coverImage = (ImageView) headerView.findViewById(R.id.iv_live_cover);
        titleText = (TextView) headerView.findViewById(R.id.tv_cover_title);
        avatarImage = (CircleImageView) headerView.findViewById(R.id.ci_live_avatar);
        nicknameText = (TextView) headerView.findViewById(R.id.tv_live_nickname);
        timeText = (TextView) headerView.findViewById(R.id.tv_start_time);
        describeText = (TextView) headerView.findViewById(R.id.tv_schedule_describe);
        extraText = (TextView) headerView.findViewById(R.id.tv_live_extra_text);
        emptyText = (TextView) headerView.findViewById(R.id.empty_message_text);
        emptyImage = (ImageView) headerView.findViewById(R.id.click_to_send);

    }

    static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 160 dp at
        // density 1.33 gives 212.8 + 0.5 = 213.3, which becomes 213.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void showGuestLimitDialog() {
        // Confirming opens the login screen and closes this page; cancelling only closes the
        // dialog.
        new SweetAlertDialog(ScheduleLiveInfoActivity.this, 3)
                .setTitleText("游客限制")
                .setContentText("您现在是游客身份，无法进行此操作")
                .setCancelText("再看看").setConfirmText("去登陆").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Intent intent3 = new Intent(ScheduleLiveInfoActivity.this, LoginActivity.class);
                startActivity(intent3);
                sweetAlertDialog.cancel();
                sweetAlertDialog.dismiss();
                finish();
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
                sweetAlertDialog.dismiss();
            }
        }).show();
    }


	// 发表评论
	public static class LeaveMessageThread implements Runnable {
		final ScheduleLiveInfoActivity activity;

		public LeaveMessageThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
			this.activity = scheduleLiveInfoActivity;
		}

		@Override
		public void run() {
			// Re-reads and re-checks the input on the worker thread. Empty text sends the literal
			// 8, which shows the empty-content toast; otherwise the text is posted.
			String commentContent = activity.commentInput.getText().toString().trim();
			if (commentContent != null && !commentContent.equals("")) {
				activity.postCriticism("http://203.0.113.1/criticism", commentContent);
			} else {
				Message message = new Message();
				message.what = 8;
				activity.handler.sendMessage(message);
			}

		}
	}

    // 发出点赞请求
    public static class LoveThread implements Runnable {
        final ScheduleLiveInfoActivity activity;

        public LoveThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
            this.activity = scheduleLiveInfoActivity;
        }

        @Override
        public void run() {
            // Likes whichever comment the last onItemClick stored in criticismId.
            activity.requestThumbUp("http://203.0.113.1/thumbup");
        }
    }

    static class deleteLive implements Runnable {
        final ScheduleLiveInfoActivity activity;

        deleteLive(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
            this.activity = scheduleLiveInfoActivity;
        }

        @Override
        public void run() {
            // The delete URL's path ends with the live id, and the chatroom id goes in the request
            // body through deleteLiveOnServer.
            int state = activity.live.getState();
            int liveId = activity.live.getLiveId();
            String chatRoomId = activity.live.getChatroomId();
            String deleteLiveUrl = "http://203.0.113.1/live/" + liveId;
            activity.deleteLiveOnServer(deleteLiveUrl, chatRoomId);
        }
    }

	// 获取评论线程
	public static class getMessagesThread implements Runnable {
		final ScheduleLiveInfoActivity activity;

		public getMessagesThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
			this.activity = scheduleLiveInfoActivity;
		}

		@Override
		public void run() {

			// Asks for comments on this live with criticismState=0, always starting at offset 0,
			// so each fetch reloads from the first comment.
			String url = "http://203.0.113.1/criticisms?userId="
					+ activity.userId + "&" + "liveId="
					+ activity.liveIdString
					+ "&criticismState=0&start=0";
			activity.fetchCriticisms(url);

		}
	}

    // 实际获取发表评论的人的信息
    public static class getUserInfoThread implements Runnable {

        final ScheduleLiveInfoActivity scheduleLiveInfoActivity;

        public getUserInfoThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
            this.scheduleLiveInfoActivity = scheduleLiveInfoActivity;
        }

        @Override
        public void run() {
            String urlHost;
            // openHostCard picks the id to look up: the host's user id after an avatar tap, or
            // otherwise the author of the comment at selectedIndex. Both forms need userId to
            // parse as an int.
            if (scheduleLiveInfoActivity.openHostCard) {
                urlHost = "http://203.0.113.1/user?userId=" + Integer.parseInt(scheduleLiveInfoActivity.userId) + "&id=" + scheduleLiveInfoActivity.live.getUserId();
            } else {
                urlHost = "http://203.0.113.1/user?userId=" + Integer.parseInt(scheduleLiveInfoActivity.userId) + "&id="
                        + scheduleLiveInfoActivity.criticisms.get(scheduleLiveInfoActivity.selectedIndex).getCriticism().getUserId();
            }
            scheduleLiveInfoActivity.fetchUserInfo(urlHost);
            Log.e("log", "发出取消请求");
        }
    }

    // 关注直播，实际是预约直播
    static class subscribeThread implements Runnable {
        final ScheduleLiveInfoActivity activity;

        subscribeThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
            this.activity = scheduleLiveInfoActivity;
        }

        @Override
        public void run() {
            // subscribeLive sends the user, live id and token as a POST form to this URL.
            String url = "http://203.0.113.1/liveSubscribe";
            activity.subscribeLive(url);
        }
    }

    // 取消关注直播，取消预约
    static class unsubscribeThread implements Runnable {
        final ScheduleLiveInfoActivity activity;

        unsubscribeThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
            this.activity = scheduleLiveInfoActivity;
        }

        @Override
        public void run() {
            // Unlike subscribe, the token, user and live id go in the query string, because
            // unsubscribeLive sends a DELETE without a body.
            String url = "http://203.0.113.1/liveSubscribe?accessToken=" + activity.accessToken + "&userId="
                    + activity.userId + "&liveId=" + activity.liveIdString;
            activity.unsubscribeLive(url);
        }
    }
}
