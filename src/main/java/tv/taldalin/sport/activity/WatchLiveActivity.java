/*
 * Runs the viewer screen for a live stream: it plays the stream's play URL in a VideoView, shows a
 * running duration clock, and keeps a comment list fed from the server (a first page and older
 * pages) and from a chat conversation joined through AVIMClient. Outgoing chat messages are typed
 * attribute maps that are first posted locally through EventBus and then sent on the conversation.
 * onEvent renders every typed message for this conversation: comments, likes, follows, donations,
 * joins, kicks, weak-signal notices and end-of-live notices. Small Runnable inner classes build
 * request URLs and pass them to fetch and send methods, whose callbacks switch to the UI thread
 * before touching views. Playback recovery uses retryTask and a growing retryDelayMs shared by
 * onCompletion and onError, while onStop and onResume are paired through playbackStopped.
 */
package tv.taldalin.sport.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.Gson;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.VideoView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.dialog.LiveFinAudience;
import tv.taldalin.sport.adapter.CommentAdapter;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.VideoCommits;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.event.ImTypeMessageEvent;
import tv.taldalin.sport.event.LiveEventMsg;
import tv.taldalin.sport.event.NetServiceEvent;
import tv.taldalin.sport.service.Traffic_service;
import tv.taldalin.sport.utils.DateUtil;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.DuationLayout;
import tv.taldalin.sport.view.widget.FavorLayout;
import tv.taldalin.sport.view.widget.MyCornerDialog;
import tv.taldalin.sport.view.widget.ResizeLayout;
import tv.taldalin.sport.view.widget.SharePopupWindow;

/**
 * Acts as its own listener for clicks, list scrolling, the keyboard send action, every player
 * callback it registers and the comment adapter's item click, so all of these feed into the shared
 * fields of this one instance.
 */
public class WatchLiveActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        TextView.OnEditorActionListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, CommentAdapter.Callback {
    TextView weakNetTip;
    DuationLayout durationLayout;
    /**
     * Assigned only inside the open callback of connectChatRoom. Until then sendIMMessage skips
     * the network send and onEvent ignores every event, because both check it for null.
     */
    AVIMConversation chatConversation;
    VideoView videoView;
    /**
     * The queued reconnect, kept so that onCompletion and onError can remove the previous one
     * before posting a new one; at most one is ever queued on the video view.
     */
    private Runnable retryTask;
    private String chatroomId;
    private String anchorNickname;
    private String anchorPhoto;
    String anchorUserId;
    private String shareUrl;
    String playUrl;
    /**
     * Counts join messages (type 4) seen since the screen opened; it starts at 0 and is shown in
     * followerCountView, so the first join displays 1.
     */
    int enterCount;
    /**
     * Displayed like total, seeded from the server's likeCount in fetchLiveStatus and raised by
     * one on each local tap, so 40 from the server becomes 41 after one tap.
     */
    int loveCount;
    int liveId;
    private String userPhoto;
    private String userNickname;
    String userId;
    private String accessToken;
    Live live;
    PeopleDetails personDetails;
    FavorLayout favorLayout;
    AnimationDrawable loadingAnimation;
    /**
     * Written by onItemClick and read when getUserInfoThread runs, so it holds the author whose
     * card will open.
     */
    int commentUserId;
    PeopleDetails userDetails;
    CommentAdapter commentAdapter;
    TextView followerCountView;
    TextView viewCountView;
    private TextView commentDialogButton;
    /**
     * Likes not yet reported, kept as a string for the form body: null before any tap, "1" to "9"
     * between batches, "10" while a full batch is sent, and "0" once a send gets a response.
     */
    String pendingLoveCount;
    private AVIMClient imClient;
    private ImageView selectedAvatar;
    /**
     * Seconds since the live began. initData derives it from the begin time, and the duration
     * timer adds one per tick.
     */
    long liveSeconds;
    long currentTimeMillis;
    int tickCount;
    /**
     * Inflated on the first weak-signal message and never reset, so that prompt appears at most
     * once per screen.
     */
    View weakSignalView;
    /**
     * Created on the first kick message (type 6 or 7) and never cleared, so later kick messages
     * show nothing more.
     */
    MyCornerDialog kickDialog;
    /**
     * Read from the saved user info. The value "3" marks a guest, which blocks commenting and
     * donating and stops join and type 5 messages from being sent.
     */
    private String userType;
    RelativeLayout topBarLayout;
    ImageView moreButton;
    ImageView loveButton;
    ImageView giftButton;
    ImageView danmakuButton;
    ImageView donateButton;
    RelativeLayout inputBarLayout;
    EditText commentInput;
    ListView commentListView;
    ImageView giftIcon;
    ImageView loadingImage;
    CircleImageView anchorAvatar;
    TextView titleView;
    ImageView followButton;
    TextView nicknameView;
    ImageView closeButton;
    TextView loveCountView;
    LinearLayout actionLayout;
    LinearLayout bottomLinearLayout;
    RelativeLayout followLayout;
    RelativeLayout sideMenuLayout;
    ResizeLayout resizeLayout;
    RelativeLayout bottomBarLayout;
    ImageView networkIcon;
    TextView durationView;
    /**
     * Delay before each reconnect. It starts at 3000 ms, grows by 200 after every scheduled retry
     * and is never reset, so retries wait 3000, 3200, 3400 ms and so on.
     */
    private int retryDelayMs = 3000;
    private String pendingText = "";
    String logTag = "watchLiveActivity";
    /**
     * True only until the first batch of comments is merged, so the list jumps to its last row
     * once and later pages keep the user's position.
     */
    private boolean autoScroll = true;
    /**
     * Lets only the first onPrepared hide the loading overlay; prepares after a reconnect leave
     * the views alone.
     */
    private boolean firstPrepare = true;
    /**
     * Set once the stream has completed at least once. onError needs it before it treats one
     * particular error as a reason to reconnect.
     */
    private boolean hasCompleted = false;
    /**
     * Taps since the last batch, kept between 0 and 9 between clicks; on the tenth tap it resets
     * to 0 and a batch of ten is sent.
     */
    private int loveTapCount = 0;
    /**
     * Set by onStop after it stops playback, so that the next onResume restarts the stream from
     * playUrl.
     */
    private boolean playbackStopped = false;
    /**
     * Backing list shared with commentAdapter. A change made here shows in the list only after
     * notifyDataSetChanged or refresh is called.
     */
    List<VideoCommits.Comments> comments = new ArrayList<>();
    /**
     * User ids reported through result code 16. Their existing comments are removed, and their
     * later chat comments are dropped in onEvent; a duplicate id only repeats the same removal.
     */
    private List<Integer> kickedUserIds = new ArrayList<>();
    /**
     * Chooses between an older page and a normal load: getCommentThread adds the timeline
     * parameter when the flag is set, and fetchComments then prepends instead of appends before it
     * clears the flag.
     */
    boolean loadingHistory = false;
    /**
     * The created value of the first comment at the moment the list reached the top, sent as
     * timeline to ask for older comments.
     */
    long oldestCommentTime = 0L;
    /**
     * Created while the activity is being constructed on the main thread, so its messages run
     * there. Code 5 is sent by onPrepared, code 8 follows a sent comment, and code 11 comes from
     * onEditorAction on empty text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5://视频准备好后隐藏加载动画
                    // The animation is null if startLoadingAnimation never ran; the overlay is
                    // hidden either way.
                    if (loadingAnimation != null) {
                        loadingAnimation.stop();
                    }
                    loadingImage.setVisibility(View.GONE);
                    break;
                case 8:
                    commentAdapter.refresh();
                    break;
                case 11:
                    new SweetAlertDialog(WatchLiveActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("评论的内容不能为空")
                            .setConfirmText("确定").show();
                    break;
            }
        }
    };
    /**
     * Flipped by the im_am click handler right after it starts the slide-out or slide-in
     * animation.
     */
    private boolean panelVisible = true;//评论列表界面是否展示
    /**
     * Holds the result of bindService and is cleared on disconnect, so onDestroy unbinds only a
     * connection that was actually made.
     */
    private boolean serviceBound = false;
    /**
     * Its thread ticks once per second from initListeners until onDestroy cancels it.
     */
    private Timer durationTimer = new Timer();
    /**
     * Nothing is read from the binder; the connection only keeps the traffic service bound while
     * the screen lives.
     */
    private ServiceConnection trafficConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    };

    /**
     * Brings the toggle back into place. Over 1000 ms it moves from 153 dp left of its spot to 0,
     * turns two full turns (0 to 720 degrees) and fades from 0.2 to full opacity.
     */
    private void slideInView(final View target) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 720f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(target, View.ALPHA, .2f, 1f);
        ObjectAnimator animatorTranslate = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, -dpToPx(153), 0f);
        // Invalidates on every frame so the target is redrawn at each translated position.
        animatorTranslate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.invalidate();
            }
        });
        animatorTranslate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel views reappear when the move starts rather than when it ends, so they
                // are visible throughout the slide-in.
                commentListView.setVisibility(View.VISIBLE);
                sideMenuLayout.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
                donateButton.setVisibility(View.VISIBLE);
                loveButton.setVisibility(View.VISIBLE);
                danmakuButton.setVisibility(View.VISIBLE);
            }
        });
        animatorTranslate.setInterpolator(new LinearInterpolator());

        // A duration set on the AnimatorSet applies to each child animator, so all three run the
        // same 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.playTogether(animatorTranslate, animatorRotate, animatorAlpha);
        animatorSet.setTarget(target);
        animatorSet.start();
    }

    /**
     * Delivers the message to every EventBus subscriber, including this activity's onEvent; this
     * is how the sender's own message reaches its own list.
     */
    private void postImEvent(AVIMTypedMessage textMessage, AVIMConversation chatRoom) {
        ImTypeMessageEvent event = new ImTypeMessageEvent();
        event.message = textMessage;
        event.conversation = chatRoom;
        EventBus.getDefault().post(event);
    }

    /**
     * Reverse of slideInView for the toggle: over 1000 ms it moves 0 to -153 dp, spins -720
     * degrees and fades to 0.2. The toggle itself is kept visible so it can be clicked to slide
     * back.
     */
    private void slideOutView(final View target) {
        // The panel disappears at once; the onAnimationStart listener below only repeats the
        // hiding of the list and the side menu.
        danmakuButton.setVisibility(View.GONE);
        donateButton.setVisibility(View.GONE);
        loveButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        sideMenuLayout.setVisibility(View.GONE);
        commentListView.setVisibility(View.GONE);
        ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, -720f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(target, View.ALPHA, 1f, .2f);
        target.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorTranslate = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0f, -dpToPx(153));
        animatorTranslate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.invalidate();
            }
        });
        animatorTranslate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                commentListView.setVisibility(View.GONE);
                sideMenuLayout.setVisibility(View.GONE);
            }
        });
        animatorTranslate.setInterpolator(new LinearInterpolator());

        animatorSet.setDuration(1000);
        animatorSet.playTogether(animatorTranslate, animatorRotate, animatorAlpha);
        animatorSet.setTarget(target);
        animatorSet.start();
    }

    /**
     * 连接聊天室
     */
    private void connectChatRoom(final String chatRoomId) {
        // Opens an IM client keyed by the viewer's user id, then looks up the conversation and
        // joins it. On an open error nothing happens and chatConversation stays null, which keeps
        // all chat sending and rendering off.
        imClient = AVIMClient.getInstance(userId);
        imClient.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    chatConversation = avimClient.getConversation(chatRoomId);
                    joinConversation();
                }
            }
        });
    }

    /**
     * 加入聊天室
     */
    final void joinConversation() {
        // Must run after chatConversation is assigned, which is why connectChatRoom calls it from
        // inside the open callback.
        chatConversation.join(new WatchLiveActivity$4(this));
    }

    /**
     * Binds the shared comments list to a new adapter and registers this activity as scroll
     * listener, which enables loading older pages at the top. initData calls it before the first
     * fetch, so a response always has an adapter to notify.
     */
    private void initCommentList() {
        commentAdapter = new CommentAdapter(this, chatroomId, comments, this);
        commentListView.setAdapter(commentAdapter);
        commentAdapter.refresh();
        commentListView.setOnScrollListener(this);
    }

    /**
     * Acts only when the view is an ImageView whose background is a BitmapDrawable holding a
     * bitmap that is not yet recycled; anything else, including null, is ignored.
     */
    public static void recycleImageView(View imageView) {
        if (imageView != null && imageView instanceof ImageView) {
            Drawable drawable = ((ImageView) imageView).getBackground();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    ((ImageView) imageView).setImageBitmap(null);
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Scales by screen density and adds 0.5 before truncating, which rounds to the nearest pixel.
     * For example, 153 dp at density 1.5 is 229.5, plus 0.5 is 230.0, giving 230.
     */
    protected int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        int px = (int) (scale * dp + 0.5f);
        return px;
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_watch_live);
        MyAapplication.getInstance().addActivity(this);

        // Keeps the screen from sleeping while this window is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.inject(this);
        // Registering enables onEvent and both onEventMainThread handlers; onDestroy unregisters
        // the activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Called by the adapter when an image in a row is tapped. It remembers the author id and,
     * unless the comment is the viewer's own, fetches that user's details, which then open their
     * card.
     */
    @Override
    public void onItemClick(View v, int postion) {
        selectedAvatar = (ImageView) v;
        commentUserId = comments.get(postion).getUserId();
        // userId must be a numeric string, since Integer.parseInt throws on anything else,
        // including an empty saved value.
        if (Integer.parseInt(userId) != commentUserId) {
            Thread thread = new Thread(new getUserInfoThread());
            thread.start();
        }
    }

    /**
     * Posts a follow of the anchor by the viewer. Only a response whose code is 0 hides the follow
     * button; a network failure or an unparsable body leaves it showing.
     */
    void sendFollowRequest(String url) {
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("toUserId", anchorUserId)
                .add("accessToken", accessToken)
                .build();
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // A missing code key throws JSONException, which is caught below, so the
                    // button stays.
                    int state = resultJson.getInt("code");
                    if (state == 0) {
                        //关注成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // INVISIBLE keeps the layout space, unlike the GONE used when
                                // fetchMasterDetails finds that the anchor is already followed.
                                followLayout.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送IM消息
     */
    public void sendIMMessage(String content, int type, float donation, int loveCount) {
        // Builds a text message whose attrs always carry the sender's id, nickname, photo and
        // type, adds one type-specific key, echoes the message locally through postImEvent and
        // then sends it on the conversation. The int parameter named loveCount is the like count
        // for type 1 and the followed user's id for type 2.
        final AVIMTextMessage textMessage = new AVIMTextMessage();
        Map<String, Object> params = new HashMap<>();
        // Stored as an Integer, which onEvent casts back; a non-numeric saved id throws here.
        params.put("userId", Integer.valueOf(userId));
        params.put("userNickname", userNickname);
        params.put("userPhoto", userPhoto);
        params.put("type", type);
        switch (type) {
            case 0://评论
                textMessage.setAttrs(params);
                textMessage.setText(content);
                postImEvent(textMessage, chatConversation);
                break;
            case 1://赞心
                params.put("count", loveCount);
                textMessage.setAttrs(params);
                textMessage.setText(content);
                postImEvent(textMessage, chatConversation);
                break;
            case 2://关注
                // For a follow message the fourth argument is the followed user's id, which
                // onEvent compares with the anchor's id.
                params.put("toUserId", loveCount);
                textMessage.setAttrs(params);
                textMessage.setText(content);
                postImEvent(textMessage, chatConversation);
                break;
            case 3://打赏
                params.put("donation", donation);
                textMessage.setAttrs(params);
                textMessage.setText(content);
                postImEvent(textMessage, chatConversation);
                break;
            case 4://观众加入房间，游客（type 3）不发送
                if (!userType.equals("3")) {
                    textMessage.setAttrs(params);
                    textMessage.setText(content);
                    postImEvent(textMessage, chatConversation);
                    break;
                }
                return;
            // Type 5 follows the same guest rule as type 4. onEvent has no case for 5, so its
            // local echo adds nothing to the list.
            case 5:
                if (!userType.equals("3")) {
                    textMessage.setAttrs(params);
                    textMessage.setText(content);
                    postImEvent(textMessage, chatConversation);
                    break;
                }
                return;
        }
        // The local echo above has already been posted, but onEvent also drops it while
        // chatConversation is null, so nothing is shown or sent before the join completes.
        if (chatConversation == null) {
            return;
        }
        // The send result is not inspected, and a failed send does not remove the local echo.
        chatConversation.sendMessage(textMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        });
    }

    /**
     * Stores a comment for this live on the server, separately from the chat send. The response
     * body is read and discarded, and failures are ignored.
     */
    void sendCommentToServer(String url, String commitContent) {
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("liveId", String.valueOf(liveId))
                .add("content", commitContent)
                .add("accessToken", accessToken)
                .build();
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Reading the whole body as a string consumes and closes it.
                response.body().string();
            }
        });
    }

    /**
     * Looks up several views by id and wires the follow button. followLayout and resizeLayout are
     * used directly, so they must already be set when this runs.
     */
    @Override
    public void initViews() {
        followerCountView = (TextView) findViewById(R.id.followerCount);
        viewCountView = (TextView) findViewById(R.id.viewCount);
        videoView = (VideoView) findViewById(R.id.videoView);
        loadingImage = (ImageView) findViewById(R.id.loadingImage);
        followLayout.setOnClickListener(this);
        commentDialogButton = (TextView) findViewById(R.id.jc_title);
        // Logs on every layout pass how much of the root's height resizeLayout does not cover; for
        // example, a 1920 px root over a 1100 px layout logs 820. Nothing else reads this value.
        resizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = resizeLayout.getRootView().getHeight() - resizeLayout.getHeight();
                Log.d(logTag, "heightDiff=" + heightDiff);
            }
        });
    }

    /**
     * Reports pendingLoveCount likes for this live. Any response resets the count to "0", while a
     * failure leaves it for onDestroy to send again.
     */
    void sendLoveCount(String url) {
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("liveId", String.valueOf(liveId))
                .add("accessToken", accessToken)
                .add("count", pendingLoveCount)
                .build();
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                response.body().string();
                pendingLoveCount = "0";
            }
        });
    }

    /**
     * Binds and starts the traffic service, routes the clickable views to onClick and the input's
     * send key to onEditorAction, and starts the one-second duration clock.
     */
    @Override
    public void initListeners() {
        Intent serviceIntent = new Intent(this, Traffic_service.class);
        // Because the service is both bound with BIND_AUTO_CREATE and started, it keeps running
        // after the unbind in onDestroy until something stops it.
        serviceBound = bindService(serviceIntent, trafficConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);
        anchorAvatar.setOnClickListener(this);
        loveButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        donateButton.setOnClickListener(this);
        danmakuButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        commentDialogButton.setOnClickListener(this);
        commentInput.setOnEditorActionListener(this);
        commentInput.setOnClickListener(this);
        // The first tick fires immediately and later ticks follow every 1000 ms on the timer
        // thread. The text update is handed to the UI thread because views may only be changed
        // there.
        durationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                liveSeconds++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        durationView.setText(DateUtil.formatSeconds(liveSeconds));
                    }
                });
            }
        }, 0L, 1000L);
    }

    /**
     * Loads a user's details. When the body's state is 200 it stores them in userDetails and opens
     * their info card in live mode; any other state, a network failure or a JSON error does
     * nothing visible.
     */
    public void fetchUserInfo(String urlStr) {
        OkHttpUtil.enqueue(new Request.Builder().url(urlStr).get().build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This endpoint reports success as state 200 in the body, while the follow
                    // endpoint uses code 0.
                    int state = jsonObject.getInt("state");
                    if (state == 200) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        userDetails = new Gson().fromJson(body.toString(), PeopleDetails.class);
                        //头像点击跳转
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(WatchLiveActivity.this, MasterInfoCardActivity.class);
                                intent.putExtra("isLive", true);
                                intent.putExtra("user", userDetails);
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the saved viewer identity and takes the Live passed under "Living", which must be
     * present because its fields are read at once. It then starts the stats request, fills the
     * header, configures and starts the player, loads the first comment page and joins the chat
     * room.
     */
    @Override
    public void initData() {
        userType = (String) SharedPreferencesUtils.getParam(this, "userInfo", "type", "");
        userPhoto = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        userNickname = (String) SharedPreferencesUtils.getParam(this, "userInfo", "nickName", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
        live = (Live) getIntent().getSerializableExtra("Living");
        liveId = live.getLiveId();
        getStateThread stateThread = new getStateThread();
        liveId = live.getLiveId();
        stateThread.setState(liveId);
        new Thread(stateThread).start();

        chatroomId = live.getLchatroomId();
        playUrl = live.getRtmpPlayUrl();
        anchorUserId = "" + live.getUserId();
        anchorNickname = live.getNickName();
        anchorPhoto = live.getPhoto();
        String title = live.getTitle();
        titleView.setText(title);
        shareUrl = live.getShareUrl();

        titleView.setText(title);

        currentTimeMillis = System.currentTimeMillis();
        // Elapsed whole seconds since the live's begin time, which is compared with
        // currentTimeMillis and so must be in epoch milliseconds. A begin time 125,400 ms ago
        // gives 125.
        liveSeconds = (currentTimeMillis - live.getBegin()) / 1000;

        String timeText = DateUtil.formatSeconds(liveSeconds);
        durationView.setText(timeText);

        // A null or empty photo skips loading and leaves the avatar as it is. Otherwise the
        // loading drawable covers both pending and failed loads, and the image is resized to 60 by
        // 60.
        if (anchorPhoto != null && !anchorPhoto.equals("")) {
            Picasso.with(this).load(anchorPhoto).placeholder(R.drawable.loading).error(R.drawable.loading).resize(60, 60).into(anchorAvatar);
        }
        // The player options are set before the path is given and playback starts, so they apply
        // to this stream.
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("get-av-frame-timeout", 5 * 1000);
        options.setInteger("mediacodec", 1);
        options.setString("fflags", "nobuffer");
        options.setInteger("rtmp_buffer", 1000);
        // The overlay is shown before playback starts and stays until one second after the first
        // onPrepared.
        startLoadingAnimation();
        videoView.setAVOptions(options);

        videoView.setVideoPath(playUrl);
        // This activity handles the error, completion, info and prepared callbacks of the player.
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPreparedListener(this);
        videoView.requestFocus();
        videoView.start();

        // The adapter must exist before getCommentThread's response arrives, because fetchComments
        // notifies it.
        initCommentList();
        Thread thread = new Thread(new getCommentThread());
        thread.start();

        connectChatRoom(chatroomId);
    }

    /**
     * Reads the play, like and follow counts. A missing key throws JSONException and leaves all
     * three views as they were.
     */
    public void fetchLiveStatus(String urlStr) {
        OkHttpUtil.enqueue(new Request.Builder().url(urlStr).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final int playCount = jsonObject.getInt("playCount");
                    final int likeCount = jsonObject.getInt("likeCount");
                    final int followCount = jsonObject.getInt("followCount");
                    // Replacing loveCount means later taps count up from the server total rather
                    // than from zero.
                    loveCount = likeCount;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewCountView.setText("" + playCount);
                            loveCountView.setText("" + likeCount);
                            followerCountView.setText("" + followCount);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void startLoadingAnimation() {
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.setBackgroundResource(R.drawable.loadingoverlay);
        // The cast requires the overlay resource to be an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
    }

    /**
     * Parses the comments array into new objects off the UI thread, then merges them on the UI
     * thread, so the shared list is changed only there.
     */
    void fetchComments(String urlStr) {
        OkHttpUtil.enqueue(new Request.Builder().url(urlStr).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray commentArray = jsonObject.getJSONArray("comments");
                    final List<VideoCommits.Comments> loaded = new ArrayList<>();
                    // Every item needs userId, nickName, photo, content and created; one missing
                    // key throws and drops the whole page.
                    for (int index = 0; index < commentArray.length(); index++) {
                        JSONObject item = commentArray.getJSONObject(index);
                        VideoCommits.Comments comment = new VideoCommits.Comments();
                        comment.setUserId(item.getInt("userId"));
                        comment.setNickName(item.getString("nickName"));
                        comment.setPhoto(item.getString("photo"));
                        comment.setContent(item.getString("content"));
                        comment.setCreated(item.getLong("created"));
                        loaded.add(comment);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The response can arrive after the screen has closed; returning early
                            // avoids touching a destroyed adapter and list.
                            if (isDestroyed()) {
                                return;
                            }
                            // 加载历史评论时插到列表顶部
                            if (loadingHistory) {
                                // Inserting at index 0 keeps the server's order within the page:
                                // an older page [a, b] in front of the current [c, d] gives [a, b,
                                // c, d].
                                comments.addAll(0, loaded);
                            } else {
                                comments.addAll(loaded);
                            }
                            commentAdapter.notifyDataSetChanged();
                            if (autoScroll) {
                                // On the first merged page only, the last row is selected so the
                                // newest comment is visible.
                                commentListView.setSelection(comments.size() - 1);
                                autoScroll = false;
                            }
                            // Cleared only after a successful merge, so the flag stays set while a
                            // history request is in flight.
                            loadingHistory = false;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Offers login to a guest. Confirm opens OperationDonglu with the given extras, and cancel
     * just closes the dialog; onEventMainThread for LiveEventMsg shows the same dialog.
     */
    public void showGuestDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("游客限制")
                .setContentText("您现在是游客身份，无法进行此操作")
                .setCancelText("再看看")
                .setConfirmText("去登陆")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        startActivity(new Intent(WatchLiveActivity.this, OperationDonglu.class).putExtra("falg", "yinsi").putExtra("split", "1"));
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * 获得主播的详情对象
     */
    public void fetchMasterDetails(String urlStr) {
        // Loads the anchor's profile into personDetails, which both the avatar click and the
        // donation screen use. onResume calls it every time, so the follow state is read again
        // whenever the screen returns.
        OkHttpUtil.enqueue(new Request.Builder().url(urlStr).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Gson maps the user object onto PeopleDetails. A missing user key throws
                    // JSONException, and personDetails keeps its previous value.
                    JSONObject user = jsonObject.getJSONObject("user");
                    personDetails = new Gson().fromJson(user.toString(), PeopleDetails.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This only hides the button; a not-followed result never shows it
                            // again once it has been hidden.
                            if (personDetails.isFollow()) {
                                followLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public ListView getCommentListView() {
        return commentListView;
    }

    /**
     * Branches on resultCode, not on requestCode: 2 closes the screen, 15 sends the returned
     * content as a comment to chat and to the server, and 16 records a kicked user and purges
     * their comments. For 15 and 16 the data intent must not be null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 2:
                finish();
                break;
            case 15: {
                String content = data.getStringExtra("content");
                sendIMMessage(content, 0, 0, 0);
                sendContent2Server rq = new sendContent2Server();
                rq.setContent(content);
                new Thread(rq).start();
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
            case 16: {
                // An absent extra yields 0, which is recorded like any other id.
                int kickedUserId = data.getIntExtra("userId", 0);
                kickedUserIds.add(kickedUserId);
                // Rescans the list for every recorded id, not only the new one. Removal goes
                // through the iterator because removing through the list inside a for-each would
                // throw ConcurrentModificationException.
                for (Integer kicked : kickedUserIds) {
                    int kickedId = kicked;
                    Iterator<VideoCommits.Comments> iterator = comments.iterator();
                    while (iterator.hasNext()) {
                        if (kickedId == iterator.next().getUserId()) {
                            iterator.remove();
                        }
                    }
                }
                commentAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
    }

    /**
     * Dispatches on view id for every click routed here, including the delayed clicks replayed by
     * onGlobalMenuHeaderClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_head: {
                // On the viewer's own live nothing opens, and until fetchMasterDetails has filled
                // personDetails the click is ignored.
                int anchorId = live.getUserId();
                if (Integer.parseInt(userId) != anchorId) {
                    if (personDetails == null) {
                        break;
                    }
                    Intent intent = new Intent(this, MasterInfoCardActivity.class);
                    intent.putExtra("isFollow", personDetails.isFollow());
                    intent.putExtra("isLive", true);
                    intent.putExtra("user", personDetails);
                    intent.putExtra("liveEventId", live.getLiveId());
                    intent.putExtra("criticismState", 0);
                    intent.putExtra("liveTitle", live.getTitle());
                    intent.putExtra("liveImg", live.getImg());
                    intent.putExtra("chatRoom", live.getLchatroomId());
                    startActivity(intent);
                }
                break;
            }
            case R.id.bg_white:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("真的要离开?")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 200);
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
                break;
            case R.id.im_lover:
                // Each tap updates the count and sends a one-like chat message at once, but the
                // server is told in batches. For example, 13 taps send "10" at the tenth tap and
                // leave pendingLoveCount at "3" for onDestroy to send.
                loveCount++;
                loveCountView.setText("" + loveCount);
                sendIMMessage("sendLove", 1, 0, 1);
                loveTapCount++;
                if (loveTapCount >= 10) {
                    //10个赞的倍数，刷一次赞
                    pendingLoveCount = "10";
                    loveTapCount = 0;
                    new Thread(new LovePostThread()).start();
                    break;
                }
                if (loveTapCount % 10 != 0) {
                    pendingLoveCount = String.valueOf(loveTapCount % 10);
                }
                break;
            case R.id.im_money:
                MobclickAgent.onEvent(this, "pay_money_event");
                // 如果不是游客，则打赏，否则弹出是否登陆的对话框
                if (!userType.equals("3")) {
                    // personDetails is still null here if the anchor profile has not loaded yet.
                    Intent intent = new Intent(this, LiveFinAudience.class);
                    intent.putExtra("live", live);
                    intent.putExtra("person", personDetails);
                    intent.putExtra("isFinish", false);
                    startActivity(intent);
                    break;
                }
                showGuestDialog();
                break;
            case R.id.im_am:
                // v is the toggle itself, which both animations move and spin.
                if (panelVisible) {
                    slideOutView(v);
                    panelVisible = false;
                    break;
                }
                slideInView(v);
                panelVisible = true;
                break;
            case R.id.et_subscription://输入评论
                // 如果不是游客，则可以点击，是的话，弹出是否登陆的对话框
                if (userType.equals("3")) {
                    showGuestDialog();
                    break;
                }
                // Swaps the bottom bar for the text field and asks the keyboard to open on it;
                // onEditorAction restores the bar after the send action.
                inputBarLayout.setVisibility(View.GONE);
                Log.e(logTag, "评论按钮被点击");
                commentListView.setVisibility(View.GONE);
                commentInput.setVisibility(View.VISIBLE);
                commentInput.requestFocus();
                commentInput.setInputType(InputType.TYPE_CLASS_TEXT);
                InputMethodManager inputManager = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(commentInput, 0x02);
                break;
            case R.id.im_more: {
                // The popup receives the shared handler and the Live, and it is shown at the
                // bottom center of this button's window.
                SharePopupWindow share = new SharePopupWindow(this, handler, live);
                share.init();
                share.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.tv_close:
                // This click starts the follow request through postThread; sendFollowRequest hides
                // the follow layout on success.
                new Thread(new postThread()).start();
                break;
            case R.id.jc_title: {
                // Shows a dialog with its own input field. On confirm the trimmed text is kept in
                // pendingText and the keyboard is hidden, then the text goes to chat and to the
                // server before message 8 refreshes the list.
                View inflateView = getLayoutInflater().inflate(R.layout.paylayout, null);
                final MyCornerDialog payDialog = new MyCornerDialog(this, 0, 0, inflateView, R.style.Dialog);
                payDialog.show();

                TextView text_queding = (TextView) inflateView.findViewById(R.id.text_queding);
                TextView text_guanbi = (TextView) inflateView.findViewById(R.id.text_guanbi);
                final EditText etPayContent = (EditText) inflateView.findViewById(R.id.et_paycontent);
                text_guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payDialog.dismiss();
                    }
                });
                text_queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pendingText = etPayContent.getText().toString().trim();
                        payDialog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etPayContent.getWindowToken(), 0);
                        sendIMMessage(pendingText, 0, 0, 0);
                        sendContent2Server rq = new sendContent2Server();
                        rq.setContent(pendingText);
                        new Thread(rq).start();
                        handler.sendEmptyMessage(8);
                    }
                });
                break;
            }
        }
    }

    /**
     * Treats the end of the stream as a drop. It marks hasCompleted, replaces any queued reconnect
     * with one that reloads playUrl after retryDelayMs, and then lengthens the next delay by 200
     * ms.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        hasCompleted = true;
        Log.e(logTag, "onError onCompletion");
        videoView.removeCallbacks(retryTask);
        retryTask = new Runnable() {
            @Override
            public void run() {
                videoView.setVideoPath(playUrl);
                videoView.start();
            }
        };
        videoView.postDelayed(retryTask, retryDelayMs);
        retryDelayMs += 200;
    }

    @Override
    protected void onDestroy() {
        // Sends likes still pending from a partial batch, such as "3" after 13 taps; null means no
        // tap ever happened.
        if (pendingLoveCount != null && !pendingLoveCount.equals("0")) {
            new Thread(new LovePostThread()).start();
        }
        // Stops the clock thread and drops queued handler messages, so none of them run against a
        // destroyed screen.
        durationTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        ButterKnife.reset((Object) this);
        // Playback stops before super.onDestroy, and the unbind runs only if bindService
        // succeeded.
        videoView.stopPlayback();
        if (serviceBound) {
            unbindService(trafficConnection);
        }
        super.onDestroy();
    }

    /**
     * 输入法发送按钮的处理
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the keyboard's send action. It restores the bottom bar and hides the
        // keyboard, then either sends non-empty text to chat and the server and refreshes the list
        // (message 8), or shows the empty-content warning (message 11). Returning false leaves the
        // action unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            inputBarLayout.setVisibility(View.VISIBLE);
            String content = commentInput.getText().toString().trim();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            if (v.getText().toString().trim() != null && !v.getText().toString().trim().equals("")) {
                sendIMMessage(content, 0, 0, 0);
                sendContent2Server rq = new sendContent2Server();
                rq.setContent(content);
                new Thread(rq).start();
                Message msg = new Message();
                msg.what = 8;
                handler.sendMessage(msg);
            } else {
                //评论内容为空时弹出提示对话框
                Message msg = new Message();
                msg.what = 11;
                handler.sendMessage(msg);
            }
        }
        return false;
    }

    /**
     * Logs every error and returns true for all of them. Only errors whose what is -10000 and
     * whose extra is not -2 get further handling.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.e(logTag, "onError what=" + i + ", extra=" + i1);
        // Within that group, an extra of -541478725 after a completion queues a reconnect exactly
        // as onCompletion does, and the extras -875574520 and -5 show a failure dialog whose
        // confirm closes the screen; any other extra is only logged.
        if (i == -10000 && i1 != -2) {
            if (hasCompleted && i1 == -541478725) {
                Log.e(logTag, "mVideoView reconnect!!!");
                videoView.removeCallbacks(retryTask);
                retryTask = new Runnable() {
                    @Override
                    public void run() {
                        videoView.setVideoPath(playUrl);
                        videoView.start();
                    }
                };
                videoView.postDelayed(retryTask, retryDelayMs);
                retryDelayMs += 200;
            } else if (i1 == -875574520) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("加载视频失败！")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                finish();
                            }
                        })
                        .show();
            } else if (i1 == -5) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("加载视频失败！")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                finish();
                            }
                        })
                        .show();
            }
        }
        return true;
    }

    /**
     * Renders one typed chat message, but only for the joined conversation: events are dropped
     * while chatConversation is null or when the conversation ids differ. It runs on whichever
     * thread posted the event, and its attrs are cast to Integer and String, so senders must use
     * those types for the keys they set.
     */
    public void onEvent(ImTypeMessageEvent event) {
        if (chatConversation != null && event != null && chatConversation.getConversationId().equals(event.conversation.getConversationId())) {
            VideoCommits.Comments comment = new VideoCommits.Comments();
            AVIMTextMessage msg = (AVIMTextMessage) event.message;
            Map<String, Object> attrs = msg.getAttrs();
            int typeMessage = (Integer) attrs.get("type");
            switch (typeMessage) {
                case 0:
                    // Once any user has been kicked, comments from kicked ids are skipped;
                    // otherwise every comment is added.
                    if (kickedUserIds.size() != 0) {
                        // 被踢出的用户的评论不显示
                        if (!kickedUserIds.contains((Integer) msg.getAttrs().get("userId"))) {
                            comment.setContent(msg.getText());
                            comment.setNickName((String) msg.getAttrs().get("userNickname"));
                            comment.setPhoto((String) msg.getAttrs().get("userPhoto"));
                            comment.setUserId((Integer) msg.getAttrs().get("userId"));
                            commentAdapter.addComment(comment);
                            commentAdapter.refresh();
                        }
                        break;
                    }
                    comment.setContent(msg.getText());
                    comment.setNickName((String) msg.getAttrs().get("userNickname"));
                    comment.setPhoto((String) msg.getAttrs().get("userPhoto"));
                    comment.setUserId((Integer) msg.getAttrs().get("userId"));
                    commentAdapter.addComment(comment);
                    commentAdapter.refresh();
                    break;
                case 1:
                    if (favorLayout != null) {
                        // count is how many hearts to animate, which is 1 per tap from
                        // sendIMMessage. performClick is posted to the UI thread because this
                        // handler may run on another thread.
                        final int count = (Integer) msg.getAttrs().get("count");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                favorLayout.performClick(count);
                            }
                        });
                    }
                    break;
                case 2:
                    // Only follows of this live's anchor are shown; follows of anyone else are
                    // ignored.
                    if (((Integer) msg.getAttrs().get("toUserId")).intValue() == live.getUserId()) {
                        comment.setContent(msg.getAttrs().get("userNickname") + "关注了" + msg.getAttrs().get("toUserNickname"));
                        comment.setNickName((String) msg.getAttrs().get("userNickname"));
                        comment.setPhoto((String) msg.getAttrs().get("userPhoto"));
                        comment.setType(2);
                        comment.setUserId((Integer) msg.getAttrs().get("userId"));
                        commentAdapter.addComment(comment);
                        commentAdapter.refresh();
                    }
                    break;
                case 3: {
                    // The amount is divided by 100 for the text, so 500 shows as 5.0, while the
                    // raw value picks the gift icon. Amounts outside the eight listed keep the
                    // previous icon.
                    final int donation = (Integer) msg.getAttrs().get("donation");
                    comment.setContent(msg.getAttrs().get("userNickname") + "给" + live.getNickName() + "打赏了 ￥ " + donation / 100f);
                    comment.setNickName((String) msg.getAttrs().get("userNickname"));
                    comment.setPhoto((String) msg.getAttrs().get("userPhoto"));
                    comment.setUserId((Integer) msg.getAttrs().get("userId"));
                    comment.setType(3);
                    commentAdapter.addComment(comment);
                    commentAdapter.refresh();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (donation == 1) {
                                giftIcon.setImageResource(R.drawable.ic_1);
                            } else if (donation == 5) {
                                giftIcon.setImageResource(R.drawable.ic_5);
                            } else if (donation == 10) {
                                giftIcon.setImageResource(R.drawable.ic_10);
                            } else if (donation == 50) {
                                giftIcon.setImageResource(R.drawable.ic_50);
                            } else if (donation == 100) {
                                giftIcon.setImageResource(R.drawable.ic_100);
                            } else if (donation == 500) {
                                giftIcon.setImageResource(R.drawable.ic_500);
                            } else if (donation == 1000) {
                                giftIcon.setImageResource(R.drawable.ic_1000);
                            } else if (donation == 5000) {
                                giftIcon.setImageResource(R.drawable.ic_5000);
                            }
                        }
                    });
                    break;
                }
                case 4:
                    comment.setContent(msg.getAttrs().get("userNickname") + "加入了房间");
                    comment.setNickName((String) msg.getAttrs().get("userNickname"));
                    comment.setPhoto((String) msg.getAttrs().get("userPhoto"));
                    comment.setType(4);
                    comment.setUserId((Integer) msg.getAttrs().get("userId"));
                    commentAdapter.addComment(comment);
                    commentAdapter.refresh();
                    // Pre-increment, so the first join shows 1; this overwrites whatever
                    // fetchLiveStatus wrote into the same view.
                    followerCountView.setText("" + (++enterCount));
                    break;
                case 6:
                    // The null check makes a second kick message do nothing, and confirming
                    // finishes the screen.
                    if (kickDialog == null) {
                        View dialogView = LayoutInflater.from(this).inflate(R.layout.content_dialog, null);
                        kickDialog = new MyCornerDialog(this, 0, 0, dialogView, R.style.Dialog);
                        dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                kickDialog.dismiss();
                            }
                        });
                        kickDialog.show();
                    }
                    break;
                case 7:
                    // Same handling as type 6, sharing the same single kickDialog.
                    if (kickDialog == null) {
                        View dialogView = LayoutInflater.from(this).inflate(R.layout.content_dialog, null);
                        kickDialog = new MyCornerDialog(this, 0, 0, dialogView, R.style.Dialog);
                        dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                kickDialog.dismiss();
                            }
                        });
                        kickDialog.show();
                    }
                    break;
                case 8://信号不佳
                    // Shown at most once: weakSignalView is never cleared, so later weak-signal
                    // messages are ignored even after the viewer chose to keep watching.
                    if (weakSignalView == null) {
                        weakSignalView = LayoutInflater.from(this).inflate(R.layout.dialog_comfirm, null);
                        ((TextView) weakSignalView.findViewById(R.id.dialog_titletext)).setText("播主网络信号不佳，是否继续观看？");
                        TextView backText = (TextView) weakSignalView.findViewById(R.id.dialog_content_back);
                        backText.setText("退出直播");
                        TextView confirmText = (TextView) weakSignalView.findViewById(R.id.confirm);
                        confirmText.setText("继续观看");
                        final MyCornerDialog dialog = new MyCornerDialog(this, 0, 0, weakSignalView, R.style.Dialog);
                        backText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                dialog.dismiss();
                            }
                        });
                        confirmText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
                case 9: {//直播结束
                    // A new end-of-live dialog is built for every such message; its confirm closes
                    // the screen.
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dilaog_overlive, null);
                    final MyCornerDialog dialog = new MyCornerDialog(this, 0, 0, dialogView, R.style.Dialog);
                    dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                }
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus. A message text of "1" shows the same guest prompt
     * as showGuestDialog, and any other text is ignored.
     */
    public void onEventMainThread(LiveEventMsg msg) {
        if (msg.getMsg().equals("1")) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("游客限制")
                    .setContentText("您现在是游客身份，无法进行此操作")
                    .setCancelText("再看看")
                    .setConfirmText("去登陆")
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            startActivity(new Intent(WatchLiveActivity.this, OperationDonglu.class).putExtra("falg", "yinsi").putExtra("split", "1"));
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
        }
    }

    /**
     * Sets the network icon from the reported speed. Below 15, for example 12.5, it shows the low
     * icon and the weak-network tip; 15 or more shows the high icon and hides the tip. Nothing
     * happens while networkIcon is null.
     */
    public void onEventMainThread(NetServiceEvent event) {
        float signal = event.getSpeed();
        if (networkIcon != null) {
            if (signal < 15) {
                networkIcon.setImageResource(R.drawable.signal_low);
                weakNetTip.setVisibility(View.VISIBLE);
            } else {
                networkIcon.setImageResource(R.drawable.signal_high);
                weakNetTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replays a click on view through onClick 200 ms later, so the click follows the same id
     * dispatch.
     */
    public void onGlobalMenuHeaderClick(final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onClick(view);
            }
        }, 200L);
    }

    /**
     * Only logs the info codes and returns true for all of them.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.e(logTag, "" + i);
        Log.d(logTag, "onInfo what=" + i + ", extra=" + i1);
        return true;
    }

    /**
     * Intercepts the first back press to ask for confirmation and consumes it; confirming finishes
     * the screen 300 ms later. Repeats from a held key, and all other keys, go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("您确定要离开么?")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 300);
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Only the first prepare queues message 5, one second later, so the loading overlay stays
        // up one more second; prepares after a reconnect do nothing.
        if (firstPrepare) {
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessageDelayed(msg, 1000);
        }
        firstPrepare = false;
    }

    /**
     * Reads the anchor profile again on every resume. On the first resume playbackStopped is
     * false, so the start done in initData is not repeated.
     */
    @Override
    protected void onResume() {
        Thread userThread = new Thread(new getUserThread());
        userThread.start();
        super.onResume();
        // Restarts only after onStop has stopped playback, and it reloads the same playUrl.
        if (playbackStopped) {
            playbackStopped = false;
            videoView.setVideoPath(playUrl);
            videoView.start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 滑动到顶部时加载历史评论
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with row 0 visible and the list not empty. The first
        // comment's created value becomes the timeline, so a value of 5000 requests timeline=5000,
        // and each stop at the top issues another request.
        if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && !comments.isEmpty()) {
            loadingHistory = true;
            oldestCommentTime = comments.get(0).getCreated();
            new Thread(new getCommentThread()).start();
        }
    }

    /**
     * Stops the stream whenever the screen leaves view and records that it did, so onResume can
     * restart from playUrl.
     */
    @Override
    protected void onStop() {
        videoView.stopPlayback();
        playbackStopped = true;
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Builds the user-info request for commentUserId as it stands when the thread runs, with
     * masterUserId fixed at 0.
     */
    class getUserInfoThread implements Runnable {

        @Override
        public void run() {
            String url = "http://api.example/api/userInfo/getUserInfo?" + "accessToken=" + accessToken + "&masterUserId=" + 0 + "&targetUserId=" + commentUserId;
            fetchUserInfo(url);
        }
    }

    /**
     * state carries the live id; setState must be called before run, or the request uses 0.
     */
    class getStateThread implements Runnable {

        int state;

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public void run() {
            String url = "http://api.example/api/live/liveInfo?" + "liveId=" + state + "&accessToken=" + accessToken;
            fetchLiveStatus(url);
        }
    }

    class getCommentThread implements Runnable {

        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            sb.append("http://api.example/content/v1/video/commits").append("?").append("accessToken=").append(accessToken)
                    .append("&").append("liveId=").append(liveId).append("&").append("userId=").append(userId);
            // Only history loads add the timeline parameter, which asks for the page before the
            // oldest comment shown.
            if (loadingHistory) {
                sb.append("&").append("timeline=").append(oldestCommentTime);
            }
            fetchComments(sb.toString());
        }
    }

    /**
     * Sends whatever pendingLoveCount holds when the thread runs, not when it was created.
     */
    class LovePostThread implements Runnable {

        @Override
        public void run() {
            sendLoveCount("http://api.example/api/live/addLiveLikeContent");
        }
    }

    /**
     * content must be set before the thread starts, because run reads it only then.
     */
    class sendContent2Server implements Runnable {
        String content;

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public void run() {
            sendCommentToServer("http://api.example/api/live/addLiveContent.api", this.content);
        }
    }

    /**
     * 关注主播
     */
    class postThread implements Runnable {

        @Override
        public void run() {
            sendFollowRequest("http://api.example/api/userInfo/friendship/follow");
        }
    }

    /**
     * Requests the profile of anchorUserId; onResume starts it, so the request repeats on every
     * return to the screen.
     */
    class getUserThread implements Runnable {

        @Override
        public void run() {
            fetchMasterDetails("http://api.example/user/v1/info?" + "accessToken=" + accessToken + "&userId=" + anchorUserId);
        }
    }
}
