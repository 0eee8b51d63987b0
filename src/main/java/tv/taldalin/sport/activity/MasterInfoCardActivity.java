/*
 * Shows another user's profile card with their avatar and nickname, and lets the signed-in user
 * follow, unfollow or report them. initData reads the intent extras and opens the IM conversation
 * for the given chat room, initView sets the follow button from the incoming state, and
 * loadUserInfo reads the stored credentials and loads the avatar. Clicks start small Runnables on
 * new threads that call followUser, unfollowUser or complain, which enqueue OkHttp requests.
 * Results arrive on OkHttp's callback thread and reach the views through the handler's message
 * codes or runOnUiThread. Accounts whose stored type is "3" are stopped by a dialog that offers to
 * log in.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.event.ImTypeMessageEvent;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.MyCornerDialog;

public class MasterInfoCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Profile of the user being shown, taken from the "user" extra; initView and loadUserInfo
     * dereference it, so the extra must be present.
     */
    PeopleDetails people;
    private CircleImageView avatarView;
    private TextView nickNameView;
    /**
     * 关注
     */
    TextView followView;
    /**
     * 举报
     */
    private TextView reportView;
    private RelativeLayout backLayout;
    private RelativeLayout bottomLayout;
    /**
     * Read from preferences in both initData and loadUserInfo; sent in every request and parsed as
     * an integer in sendMessage.
     */
    String userId;
    String accessToken;
    /**
     * Current follow state, which decides whether a click on the follow button sends a follow or
     * an unfollow request.
     */
    boolean isFollow;
    //记录个人信息的地址
    private String userPhoto;
    private String userNickName;
    private boolean isLive;
    private int liveEventId;
    private int criticismState;
    private String liveTitle;
    private String liveImg;
    private String liveId;
    private AVIMClient imClient;
    private AVIMConversation conversation;
    //用户的举报原因
    int complainReason;
    String complainContent;
    private RadioGroup reasonGroup;
    private final int maxCount = 8;
    private boolean enabled = true;

    /**
     * Wraps the message and its conversation in an ImTypeMessageEvent and posts it on the default
     * EventBus, so subscribers can show the outgoing message locally.
     */
    private void sendImEvent(AVIMTypedMessage message, AVIMConversation conversation) {
        ImTypeMessageEvent event = new ImTypeMessageEvent();
        event.message = message;
        event.conversation = conversation;
        EventBus.getDefault().post(event);
    }

    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity, which
     * is the main thread; network callbacks send message codes here so views are only touched on
     * that thread. Codes without a case, such as 3 from a failed follow, leave the screen
     * unchanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Code 2 means the follow request succeeded; it applies the same "followed"
                    // look that initView uses.
                    isFollow = true;
                    followView.setText("√ 已关注");
                    followView.setBackgroundResource(R.drawable.shape_btn2);
                    break;
                case 4:
                    Toast.makeText(MasterInfoCardActivity.this, "输入内容才能进行回复哦", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 5:
                    Toast.makeText(MasterInfoCardActivity.this, "您输入的内容中含有非法字符,未能成功回复", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 6:
                    Toast.makeText(MasterInfoCardActivity.this, "回复评论成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 7:
                    LogUtils.log("回复评论", "失败");
                    break;
                case 8:
                    // Code 8 means the unfollow request succeeded, so the button returns to its
                    // "follow" look and the flag is cleared.
                    followView.setText("＋ 关注");
                    followView.setBackgroundResource(R.drawable.shape_btn);
                    isFollow = false;
                    break;
            }
        }
    };

    @Override
    public void initData() {
        // Must run before initView, which reads people and the isFollow value loaded here.
        setContentView(R.layout.activity_master_info);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        people = (PeopleDetails) intent.getSerializableExtra("user");
        isFollow = intent.getBooleanExtra("isFollow", false);
        isLive = intent.getBooleanExtra("isLive", false);
        liveEventId = intent.getIntExtra("liveEventId", 0);
        criticismState = intent.getIntExtra("criticismState", 0);
        liveTitle = intent.getStringExtra("liveTitle");
        liveImg = intent.getStringExtra("liveImg");
        liveId = intent.getStringExtra("liveId");
        String chatRoom = intent.getStringExtra("chatRoom");
        // The IM client is looked up by the stored userId, and the conversation by the "chatRoom"
        // extra; sendMessage later sends through this conversation.
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        if (imClient == null) {
            imClient = AVIMClient.getInstance(userId);
        }
        conversation = imClient.getConversation(chatRoom);
    }

    /**
     * 关注
     *
     * @param followUrl
     */
    void followUser(final String followUrl) {
        // Posts the current user, the target user and the token as a form; toUserId is turned into
        // text with + "".
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("toUserId", people.getUserId() + "")
                .add("accessToken", accessToken).build();
        Request request = new Request.Builder()
                .url(followUrl)
                .post(body)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    // Set here on the callback thread and again by the handler when it handles
                    // code 2.
                    isFollow = true;
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        reportView = (TextView) findViewById(R.id.report_tv);
        followView = (TextView) findViewById(R.id.focus_tv);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        avatarView = (CircleImageView) findViewById(R.id.master_avatar_img);
        nickNameView = (TextView) findViewById(R.id.master_nickname);
        nickNameView.setText(people.getNickName());
        // Mirrors the incoming follow state on the button; each branch reassigns isFollow to the
        // value it already holds.
        if (isFollow) {
            followView.setText("√ 已关注");
            followView.setBackgroundResource(R.drawable.shape_btn2);
            isFollow = true;
        } else {
            followView.setText("＋ 关注");
            followView.setBackgroundResource(R.drawable.shape_btn);
            isFollow = false;
        }
    }

    /**
     * 取消关注
     *
     * @param delectUrl
     */
    public void unfollowUser(String delectUrl) {
        // Sends a DELETE with no body; the user ids and token travel in the URL that DeleteThread
        // builds.
        Request request = new Request.Builder()
                .url(delectUrl)
                .delete().build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) {
                // Failures and unsuccessful responses are ignored, so the button only changes
                // after the server confirms with code 8.
                if (response.isSuccessful()) {
                    Message msg = new Message();
                    msg.what = 8;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Only these three views are wired; onClick tells them apart by view id.
        backLayout.setOnClickListener(this);
        followView.setOnClickListener(this);
        reportView.setOnClickListener(this);
    }

    void complain(final String complainUrl) {
        String string = "userId" + userId + "==touserid" + people.getUserId() + "resonId==" + complainReason + "liveId==" + liveEventId + "content==" + complainContent;
        // complainType is always "0" and toLiveId carries liveEventId. For example, checking the
        // third radio button gives complainReason 2, which is sent as the form value "2".
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("complainType", "0")
                .add("toUserId", people.getUserId() + "")
                .add("complainReason", complainReason + "")
                .add("toLiveId", liveEventId + "")
                .add("complainContent", complainContent).build();

        Request request = new Request.Builder()
                .url(complainUrl)
                .post(body).build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    // OkHttp calls onResponse off the main thread, so the toast is posted through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MasterInfoCardActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadUserInfo() {
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        // accessToken is only assigned here, so the follow and unfollow requests rely on this
        // having run first.
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
        userNickName = (String) SharedPreferencesUtils.getParam(this, "userInfo", "nickName", "");
        userPhoto = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
        //加载他人信息
        if (people.getPhoto() != null && !people.getPhoto().equals("")) {
            Picasso.with(this).load(people.getPhoto())
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into(avatarView);
        }
    }

    /**
     * Builds a text message whose attributes describe the sender and the followed user, with type
     * 2.
     */
    public void sendMessage(String message) {
        AVIMTextMessage message1 = new AVIMTextMessage();
        Map<String, Object> map = new HashMap<String, Object>();
        // userId must be a decimal integer string, such as "42"; Integer.valueOf throws for
        // anything else, including the empty default from preferences.
        map.put("userId", Integer.valueOf(userId));
        map.put("toUserId", people.getUserId());
        map.put("toUserNickname", people.getNickName());
        map.put("userNickname", userNickName);
        map.put("userPhoto", userPhoto);
        map.put("type", 2);
        message1.setAttrs(map);
        message1.setText(message);
        // The event is posted before the network send starts, so subscribers see the message
        // whether or not delivery succeeds.
        sendImEvent(message1, conversation);
        // The callback only logs the error message, or null when sending succeeded.
        conversation.sendMessage(message1, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                LogUtils.log("57 & 561c6b5400b07129720cfab4", "关注发送成功e=" + (e == null ? null : e.getMessage()));
            }
        });
    }

    /**
     * Confirming opens LoginActivity and finishes this screen; cancelling only closes the dialog.
     */
    public void showTouristDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("游客限制")
                .setContentText("您现在是游客身份，无法进行此操作")
                .setCancelText("再看看")
                .setConfirmText("去登陆")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        startActivity(new Intent(MasterInfoCardActivity.this, LoginActivity.class));
                        sweetAlertDialog.cancel();
                        sweetAlertDialog.dismiss();
                        finish();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog mDialog) {
                        mDialog.cancel();
                        mDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        // Type "3" marks a tourist. An unset value reads as "", which is treated as a normal user.
        // Only the follow and report actions check this; back always works.
        String touristFlag = (String) SharedPreferencesUtils.getParam(this, "userInfo", "type", "");
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.focus_tv:
                if (touristFlag.equals("3")) {
                    showTouristDialog();
                    break;
                }
                // A followed user gets the DELETE request and an unfollowed one gets the POST. The
                // button changes only when the handler receives the response code, not on the
                // click.
                if (isFollow) {
                    DeleteThread deleteThread = new DeleteThread(this);
                    new Thread(deleteThread).start();
                } else {
                    postThread post = new postThread(this);
                    new Thread(post).start();
                    // The follow notice is sent with empty text right after the follow thread
                    // starts, so it goes out whatever the follow request returns.
                    sendMessage("");
                }
                break;
            case R.id.report_tv:
                if (touristFlag.equals("3")) {
                    showTouristDialog();
                    break;
                }
                // The report dialog and its listeners are built again on every tap, and
                // reasonGroup is replaced each time.
                View view = LayoutInflater.from(this).inflate(R.layout.layout_live_list_dialog, null);
                final MyCornerDialog dialog = new MyCornerDialog(this, 0, 0, view, R.style.OrderDialog);
                dialog.show();
                TextView jubao_text = (TextView) view.findViewById(R.id.complaint_content_dialog_jubao_text);
                TextView cancel_text = (TextView) view.findViewById(R.id.complaint_content_dialog_cancel_text);
                final EditText opinion_text = (EditText) view.findViewById(R.id.complaint_content_dialog_write_opinion);
                reasonGroup = (RadioGroup) view.findViewById(R.id.gr_report_reason);
                final RadioButton otherReasonButton = (RadioButton) view.findViewById(R.id.rb_other_reason);
                reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Only the "other reason" button reveals the free-text box; other choices
                        // hide it but keep any text already typed.
                        if (checkedId == otherReasonButton.getId()) {
                            opinion_text.setVisibility(View.VISIBLE);
                            opinion_text.setFocusable(true);
                        } else {
                            opinion_text.setVisibility(View.GONE);
                        }
                        // The reason is the checked button's position among the group's children,
                        // so it depends on the order of views in the layout.
                        complainReason = group.indexOfChild(group.findViewById(checkedId));
                    }
                });
                cancel_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                jubao_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        opinion_text.getText().toString().trim();
                        // The text is read even when the box is hidden, so it can be empty or hold
                        // text typed before another reason was chosen.
                        complainContent = opinion_text.getText().toString().trim();
                        //提交给服务器
                        ComplainThread complainThread = new ComplainThread(MasterInfoCardActivity.this);
                        new Thread(complainThread).start();
                    }
                });
                break;
        }
    }

    /**
     * Holds a reference to the activity and calls complain with the fixed complaint endpoint;
     * complain only enqueues the request, so this thread ends at once.
     */
    static class ComplainThread implements Runnable {
        final MasterInfoCardActivity activity;

        ComplainThread(MasterInfoCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            String url = "http://203.0.113.10/complain";
            activity.complain(url);
        }
    }

    /**
     * Builds the unfollow URL with both ids as path segments and the token as a query parameter.
     * For example, userId 42 and target 7 give path follow/42/7 followed by ?accessToken= and the
     * stored token.
     */
    public static class DeleteThread implements Runnable {
        final MasterInfoCardActivity activity;

        public DeleteThread(MasterInfoCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            String deleteUrl =
                    "http://203.0.113.10/follow/" + activity.userId + "/" + activity.people.getUserId() + "?accessToken=" + activity.accessToken;
            activity.unfollowUser(deleteUrl);
            Log.e("log", "发出取消请求");
        }
    }

    /**
     * Calls followUser with the follow endpoint; the ids and token go in the form body rather than
     * the URL, unlike DeleteThread.
     */
    static class postThread implements Runnable {
        final MasterInfoCardActivity activity;

        postThread(MasterInfoCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            //发出请求
            activity.followUser("http://203.0.113.10/follow");
            Log.e("log", "发出请求");
        }
    }
}
