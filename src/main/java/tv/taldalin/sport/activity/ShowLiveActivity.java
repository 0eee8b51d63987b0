/*
 * Runs the host's broadcasting screen. A Pili CameraStreamingManager pushes the front camera to
 * the live's publish URL, a LeanCloud chat room carries comments, likes and join notices, and
 * OkHttp posts the live's state, comments and like counts. initData reads the views found in
 * findViews and the live set in initExtras, so those must run first; it then starts the background
 * requests and opens the chat client. Background work reaches the views by sending codes to
 * handler, which forwards them to onHandlerMessage on the main looper. Streamer state callbacks
 * decide when pushing starts and stops.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.pili.pldroid.streaming.CameraStreamingManager;
import com.pili.pldroid.streaming.CameraStreamingSetting;
import com.pili.pldroid.streaming.StreamingProfile;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import de.greenrobot.event.EventBus;
import tv.taldalin.sport.R;
import tv.taldalin.sport.adapter.CommentAdapter;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.VideoCommits;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.event.ImTypeMessageEvent;
import tv.taldalin.sport.event.LiveEventMsg;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.FavorLayout;
import tv.taldalin.sport.view.widget.ShareSubscribePopupWindow;

/**
 * 主播直播界面: 推流 (Pili), 聊天室, 评论与点赞. Opened with "Living" (Live) and, from a scheduled live, "isSchedule".
 */
public class ShowLiveActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        CommentAdapter.Callback, CameraStreamingManager.StreamingStateListener {
    String TAG = "ShowLiveActivity";
    /**
     * Chat room of this live. sendChatMessage and onEventMainThread do nothing with the room while
     * it is null.
     */
    AVIMConversation conversation;
    private AVIMClient imClient;
    View inputContainer;
    int keyboardState;
    /** 推流可以(重新)开始; 结束直播时清除 */
    boolean isRestartEnabled = true;
    boolean isSchedule;
    Live live;
    String liveId;
    String userId;
    String accessToken;
    private String nickName;
    private String photo;
    /**
     * Wall-clock time of the first STREAMING state; 0 means the push has not begun yet.
     */
    long startTime;
    CameraStreamingManager streamingManager;
    /**
     * Last state reported by the streamer; -1 until the first callback.
     */
    int streamingState = -1;
    FavorLayout loveLayout;
    /**
     * Likes shown on screen: seeded from the intent's live and overwritten when the server's live
     * arrives as code 80.
     */
    int likeCount;
    TextView likeCountText;
    ProgressView progressView;
    PopupWindow popupWindow;
    View bottomLayout;
    View commentLayout;
    View infoLayout;
    View header_layout;
    View toolLayout;
    TextView titleView;
    TextView audienceView;
    EditText commentInput;
    ListView commentListView;
    CommentAdapter commentAdapter;
    /**
     * Backing list shared with commentAdapter, with the oldest comment first, since code 9
     * prepends pages and index 0 sets oldestCommentTime.
     */
    List<VideoCommits.Comments> comments = new ArrayList<>();
    /**
     * While true, code 9 prepends the fetched page instead of replacing the list; code 9 clears it
     * again.
     */
    boolean isLoadingHistory = false;
    /**
     * Created time of comments[0], the oldest loaded comment; it stays 0 until a non-empty page
     * arrives.
     */
    long oldestCommentTime = 0L;
    /**
     * Likes not yet reported to the server, kept as text for the form; sendLoveCount posts it and
     * resets it to "0".
     */
    String pendingLoveCount = "0";

    /**
     * Built with the main looper, so background threads and OkHttp callbacks can send it codes
     * that act on views.
     */
    Handler handler = new UiHandler(this);

    /** Messages: 9 comments, 10 server message, 11 request failed, 22 keyboard closed, 23 keyboard open, 80 live. */
    static class UiHandler extends Handler {
        final ShowLiveActivity activity;

        UiHandler(ShowLiveActivity activity) {
            // The explicit main looper makes handleMessage, and so every view change in
            // onHandlerMessage, run on the UI thread.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            activity.onHandlerMessage(msg);
        }
    }

    /** 推流进度 (上传速度等) */
    public static class ProgressView extends TextView {
        /**
         * The two-argument constructor lets the layout inflater build this view from XML.
         */
        public ProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void showProgress(String progress) {
            setText(progress);
        }
    }

    @SuppressWarnings("unchecked")
    void onHandlerMessage(Message msg) {
        switch (msg.what) {
            case 9:
                List<VideoCommits.Comments> list = (List<VideoCommits.Comments>) msg.obj;
                // A fresh load replaces the list, while a history load keeps the list and puts the
                // page in front.
                if (!isLoadingHistory) {
                    comments.clear();
                }
                // Example: loaded [c5, c6] plus a history page [c3, c4] gives [c3, c4, c5, c6],
                // and oldestCommentTime becomes c3's created time.
                comments.addAll(0, list);
                if (!comments.isEmpty()) {
                    oldestCommentTime = comments.get(0).getCreated();
                }
                isLoadingHistory = false;
                commentAdapter.refresh();
                break;
            case 10:
                // String.valueOf shows a null obj as the text "null" instead of throwing.
                Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
            case 11:
                Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                break;
            case 22:
                // Keyboard closed: the input row is hidden and the tools come back.
                inputContainer.setVisibility(View.GONE);
                toolLayout.setVisibility(View.VISIBLE);
                break;
            case 23:
                // Keyboard open: only the tools are hidden; the input row keeps its state.
                toolLayout.setVisibility(View.GONE);
                break;
            case 80:
                // The server's copy replaces the intent's live, so later reads get the updated
                // title, audience and likes.
                live = (Live) msg.obj;
                titleView.setText(live.getTitle());
                audienceView.setText(String.valueOf(live.getAudience()));
                likeCount = live.getLikes();
                likeCountText.setText(String.valueOf(likeCount));
                break;
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_show_live);
        // EventBus registration here is undone in onDestroy.
        MyAapplication.getInstance().addActivity(this);
        // Keeps the screen on for the whole broadcast.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initExtras() {
        // A missing "Living" extra leaves live null, and the next line then throws; the extra is
        // required.
        live = (Live) getIntent().getSerializableExtra("Living");
        isSchedule = getIntent().getBooleanExtra("isSchedule", false);
        liveId = String.valueOf(live.getLiveId());
        // Login values come from the userInfo preferences. sendChatMessage parses userId with
        // Integer.valueOf, so it must be numeric.
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
        nickName = (String) SharedPreferencesUtils.getParam(this, "userInfo", "nickName", "");
        photo = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
    }

    @Override
    public void findViews() {
        inputContainer = findViewById(R.id.input_container);
        loveLayout = (FavorLayout) findViewById(R.id.love_layout);
        likeCountText = (TextView) findViewById(R.id.tv_love_count);
        progressView = (ProgressView) findViewById(R.id.progress_view);
        bottomLayout = findViewById(R.id.bottom_layout);
        commentLayout = findViewById(R.id.comment_layout);
        infoLayout = findViewById(R.id.info_layout);
        header_layout = findViewById(R.id.header_layout);
        toolLayout = findViewById(R.id.tool_layout);
        titleView = (TextView) findViewById(R.id.tv_live_title);
        audienceView = (TextView) findViewById(R.id.tv_audience_count);
        commentInput = (EditText) findViewById(R.id.et_comment);
        commentListView = (ListView) findViewById(R.id.lv_comments);
    }

    @Override
    public void initData() {
        titleView.setText(live.getTitle());
        likeCount = live.getLikes();
        likeCountText.setText(String.valueOf(likeCount));
        // The adapter shares the comments list, so code 9 and addComment change what it shows.
        commentAdapter = new CommentAdapter(this, live.getChatroomId(), comments, this);
        commentListView.setAdapter(commentAdapter);

        // Software encoding for both video and audio.
        streamingManager = new CameraStreamingManager(this, findViewById(R.id.camera_preview),
                CameraStreamingManager.EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        // Stream description: the chat room id is also used as the stream id, and publishUrl is
        // taken from getRtmpPlayUrl.
        JSONObject stream = new JSONObject();
        try {
            stream.put("id", live.getChatroomId());
            stream.put("title", live.getTitle());
            stream.put("publishUrl", live.getRtmpPlayUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StreamingProfile profile = new StreamingProfile()
                .setVideoQuality(StreamingProfile.VIDEO_QUALITY_MEDIUM1)
                .setAudioQuality(StreamingProfile.AUDIO_QUALITY_MEDIUM1)
                .setStream(new StreamingProfile.Stream(stream));
        streamingManager.prepare(new CameraStreamingSetting()
                .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setContinuousFocusModeEnabled(true), profile);
        streamingManager.setStreamingStateListener(this);

        // 直播状态 (预约的直播从这里开始), 历史评论, 聊天室
        new Thread(new ShowLiveActivity$upLiveThread(this)).start();
        new Thread(new ShowLiveActivity$getCommentThread(this)).start();
        // One client per user id; its open callback, ShowLiveActivity$2, runs the room query
        // answered in ShowLiveActivity$2$1.
        imClient = AVIMClient.getInstance(userId);
        imClient.open(new ShowLiveActivity$2(this, live.getChatroomId()));
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_switch_camera).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_love).setOnClickListener(this);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        commentInput.setOnEditorActionListener(this);
        commentInput.setOnFocusChangeListener(new ShowLiveActivity$4(this));
        inputContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ShowLiveActivity$5(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Streaming follows the activity's visibility: it resumes here and pauses in onPause.
        streamingManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        streamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued codes and posted tasks, so none of them touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        streamingManager.destroy();
    }

    /**
     * Sticky immersive mode hides the status and navigation bars; a swipe shows them only briefly.
     */
    void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public ListView getCommentListView() {
        return commentListView;
    }

    @Override
    public void onStateChanged(int state, Object info) {
        // Recorded before the switch, so every state is kept, handled or not.
        streamingState = state;
        switch (state) {
            case CameraStreamingManager.STATE.READY:
                // Every READY, including one after a reconnect, starts the push unless
                // isRestartEnabled has been cleared.
                if (isRestartEnabled) {
                    streamingManager.startStreaming();
                }
                break;
            case CameraStreamingManager.STATE.STREAMING:
                // Only the first STREAMING sets startTime, so a resumed stream keeps the original
                // start.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                break;
            case CameraStreamingManager.STATE.IOERROR:
            case CameraStreamingManager.STATE.DISCONNECTED:
                // 网络中断: 推流停止, 询问主播结束或继续
                streamingManager.stopStreaming();
                // The end-or-continue prompt is posted to the handler so its dialog is built on
                // the main thread.
                handler.post(new ShowLiveActivity$6(this));
                break;
            default:
                Log.i(TAG, "streaming state " + state + " " + info);
                break;
        }
    }

    /** Sends a chat-room message: type 0 comment, 1 likes (loveCount), 6 the live ends. */
    void sendChatMessage(String content, int type, float donation, int loveCount) {
        AVIMTextMessage textMessage = new AVIMTextMessage();
        Map<String, Object> params = new HashMap<>();
        // Integer.valueOf throws on a non-numeric userId before anything is sent.
        params.put("userId", Integer.valueOf(userId));
        params.put("userNickname", nickName);
        params.put("userPhoto", photo);
        params.put("type", type);
        // Only likes carry a count; a single tap on love sends type 1 with count 1.
        if (type == 1) {
            params.put("count", loveCount);
        }
        textMessage.setAttrs(params);
        textMessage.setText(content);
        // The host's own comment enters the list at once, whether or not the send then succeeds;
        // viewers' comments arrive through onEventMainThread.
        if (type == 0) {
            addComment(content, nickName, photo, Integer.valueOf(userId), 0);
        }
        // With no conversation the message is dropped, while the local comment above still shows.
        if (conversation != null) {
            conversation.sendMessage(textMessage, new SendCallback());
        }
    }

    /**
     * Send failures are only logged; a comment already shown stays in the list.
     */
    static class SendCallback extends AVIMConversationCallback {
        @Override
        public void done(AVIMException e) {
            if (e != null) {
                Log.e("ShowLiveActivity", "发送消息失败 " + e.getMessage());
            }
        }
    }

    /**
     * Builds one list entry; callers here use type 0 for a comment and 3 for a join notice.
     */
    private void addComment(String content, String nickname, String avatar, int commentUserId, int type) {
        VideoCommits.Comments comment = new VideoCommits.Comments();
        comment.setContent(content);
        comment.setNickName(nickname);
        comment.setPhoto(avatar);
        comment.setUserId(commentUserId);
        comment.setType(type);
        commentAdapter.addComment(comment);
        commentAdapter.refresh();
    }

    /** 观众的评论, 点赞, 进入 */
    public void onEventMainThread(ImTypeMessageEvent event) {
        // Skips events from other conversations, messages that are not text, and any event that
        // arrives before the room is set.
        if (conversation == null || event == null || event.conversation == null
                || !conversation.getConversationId().equals(event.conversation.getConversationId())
                || !(event.message instanceof AVIMTextMessage)) {
            return;
        }
        AVIMTextMessage msg = (AVIMTextMessage) event.message;
        Map<String, Object> attrs = msg.getAttrs();
        // Messages without an Integer type are dropped, which keeps the (Integer) cast in the
        // switch from throwing.
        if (attrs == null || !(attrs.get("type") instanceof Integer)) {
            return;
        }
        String nickname = (String) attrs.get("userNickname");
        String avatar = (String) attrs.get("userPhoto");
        // A missing or non-Integer userId falls back to 0.
        int senderId = attrs.get("userId") instanceof Integer ? (Integer) attrs.get("userId") : 0;
        switch ((Integer) attrs.get("type")) {
            case 0:
                addComment(msg.getText(), nickname, avatar, senderId, 0);
                break;
            case 1:
                // A like with no count counts as 1; a count of 5 is passed on as 5.
                int count = attrs.get("count") instanceof Integer ? (Integer) attrs.get("count") : 1;
                handler.post(new ShowLiveActivity$7(this, count));
                break;
            case 4:
                // A join (type 4) becomes a notice entry of type 3 built from the nickname; any
                // other type is ignored.
                addComment(nickname + "加入了房间", nickname, avatar, senderId, 3);
                break;
        }
    }

    /**
     * Appends the fields every live post needs, userId, liveId and accessToken, after any fields
     * already on the builder.
     */
    private RequestBody liveForm(FormEncodingBuilder builder) {
        return builder.add("userId", userId).add("liveId", liveId).add("accessToken", accessToken).build();
    }

    void sendLoveCount(String url) throws IOException {
        // The count is read before the reset. Example: after a tap, pendingLoveCount is "1", this
        // posts count=1 and sets it back to "0", so a second call without a tap posts 0.
        RequestBody body = liveForm(new FormEncodingBuilder().add("count", pendingLoveCount));
        pendingLoveCount = "0";
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body).build(), new ShowLiveActivity$23(this));
    }

    void fetchUrl(String url) throws IOException {
        OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new ShowLiveActivity$21(this));
    }

    /** Marks the live as on (state 1) on the server; the answer is the live (message 80). */
    void updateLiveState(String url) throws IOException {
        // Builds its own form instead of using liveForm: it sends chatroomId and state 1 but no
        // liveId.
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("state", "1")
                .add("chatroomId", live.getChatroomId())
                .add("accessToken", accessToken)
                .build();
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body).build(), new ShowLiveActivity$20(this));
    }

    void postComment(String url, String content) {
        RequestBody body = liveForm(new FormEncodingBuilder().add("content", content));
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body).build(), new PostCallback());
    }

    /**
     * Result of postComment: failures are logged, and a reply has its body consumed by string()
     * with the text thrown away.
     */
    class PostCallback implements Callback {
        @Override
        public void onFailure(Request request, IOException e) {
            Log.e(TAG, "评论提交失败 " + e.getMessage());
        }

        @Override
        public void onResponse(Response response) throws IOException {
            response.body().string();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch_camera:
                // The camera switch is posted to the handler and runs on the main thread after
                // this click returns.
                handler.post(new ShowLiveActivity$Switcher(this));
                break;
            case R.id.iv_love:
                // Set before the post thread starts, so a sendLoveCount that follows reports this
                // one tap. The animation and the room message also use count 1.
                pendingLoveCount = "1";
                handler.post(new ShowLiveActivity$7(this, 1));
                sendChatMessage("love", 1, 0.0f, 1);
                new Thread(new ShowLiveActivity$LovePostThread(this)).start();
                break;
            case R.id.iv_comment:
                inputContainer.setVisibility(View.VISIBLE);
                commentInput.requestFocus();
                break;
            case R.id.iv_close:
                // The same task as the disconnect prompt, here wrapped in a confirm dialog whose
                // confirm button runs it through ShowLiveActivity$6$1.
                ShowLiveActivity$6 dialogTask = new ShowLiveActivity$6(this);
                new SweetAlertDialog(this, 3).setContentText("确定结束直播吗？").setCancelText("取消").setConfirmText("结束直播")
                        .showCancelButton(true).setConfirmClickListener(new ShowLiveActivity$6$1(dialogTask)).show();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Send action is handled, and returning true consumes it even when the text is
        // blank.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String content = commentInput.getText().toString().trim();
            if (!content.isEmpty()) {
                // The comment is shown and sent to the room first, then posted to the server on a
                // new thread; the box is cleared at once without waiting for either.
                sendChatMessage(content, 0, 0.0f, 0);
                ShowLiveActivity$postContentThread post = new ShowLiveActivity$postContentThread(this);
                // The text is handed to the runnable before its thread starts.
                post.setContent(content);
                new Thread(post).start();
                commentInput.setText("");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Comment taps are only logged.
        Log.i(TAG, "comment " + position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LiveFinHost: "退出" answers 2
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
    }

    /** LiveFinHost: "分享" posts "1" */
    public void onEventMainThread(LiveEventMsg msg) {
        // Any other message leaves the screen as it is; "1" shares the live and then closes this
        // screen.
        if (msg.getMsg().equals("1")) {
            ShareSubscribePopupWindow.shareLive(this, live);
            finish();
        }
    }
}
