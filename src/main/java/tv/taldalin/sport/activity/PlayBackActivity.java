/*
 * Plays back a recorded live session from the HLS URL in the Live object passed as the "Living"
 * extra. At the same time it joins that session's IM conversation, so comments, likes, rewards and
 * join notices from other viewers arrive through EventBus and appear in the comment list and heart
 * animations. initData reads the stored user profile and the extra, starts the player, fetches
 * older comments on a worker thread and opens the chat client, which finds the conversation, joins
 * it and announces the viewer. The Handler carries work onto the UI thread, and hideControlsTask
 * fades the overlay bars five seconds after the last interaction. Like taps are batched: every 5
 * goes to IM, every 10 goes to the server, and the remainder is flushed in onDestroy.
 */
package tv.taldalin.sport.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.JsonParseException;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.VideoView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
import tv.taldalin.sport.config.Constants;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.event.ImTypeMessageEvent;
import tv.taldalin.sport.mediaplayer.DensityUtil;
import tv.taldalin.sport.mediaplayer.LightnessController;
import tv.taldalin.sport.utils.JsonUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.DuationLayout;
import tv.taldalin.sport.view.widget.FavorLayout;
import tv.taldalin.sport.view.widget.MyCornerDialog;

/**
 * The activity is its own listener for view clicks, comment-list scrolling, the comment editor
 * action, every player callback it registers, and the CommentAdapter callback.
 */
public class PlayBackActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        TextView.OnEditorActionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, CommentAdapter.Callback {

    /**
     * The player itself; initViews looks up the same id again into playerView, so both fields
     * refer to one view.
     */
    @InjectView(R.id.player_surface_view)
    VideoView videoView;

    /**
     * One of the three overlay bars, with topBarLayout and bottomBarLayout, that toggleView fades
     * and hideControlsTask hides.
     */
    @InjectView(R.id.duration_layout)
    DuationLayout durationLayout;

    @InjectView(R.id.root_layout)
    RelativeLayout rootLayout;

    RelativeLayout headerLayout;

    RelativeLayout controlsLayout;

    RelativeLayout toolsLayout;

    private AVIMClient imClient;
    /**
     * Object id of the IM conversation; openChatRoom queries by it and CommentAdapter also
     * receives it.
     */
    private String chatRoomId;
    /**
     * The host's numeric id turned into a string by concatenation, so it can be compared with
     * userId by equals and placed in the queryUser URL.
     */
    String hostId;
    /**
     * Viewer count from the Live extra; the label always shows it plus one to include this viewer,
     * and each join message increments it.
     */
    int audienceCount;
    /**
     * Running like total shown in likeCountView, bumped by this viewer's own taps.
     */
    int likeCount;
    /**
     * This viewer's taps since the screen opened; its remainders modulo 5 and 10 decide when likes
     * are sent to IM and to the server.
     */
    private int loveTapCount = 0;
    String draft = "";
    String logTag = "PlayBackActivity";
    /**
     * Backing list shared with CommentAdapter. Older pages are inserted at index 0, so item 0 is
     * always the oldest loaded comment and its creation time is the paging cursor.
     */
    List<VideoCommits.Comments> comments = new ArrayList<VideoCommits.Comments>();

    CommentAdapter commentAdapter;
    private String accessToken;
    private String hostPhoto;
    String userId;
    private String hostNickName;
    private String userNickname;
    private String userPhoto;
    private boolean isFavorited;


    /**
     * True until the first onPrepared, which uses it to post a one-time delayed message.
     */
    private boolean firstPrepare = true;
    final List<Drawable> drawables = new ArrayList<Drawable>();
    AVIMConversation conversation;
    int liveId;
    /**
     * Set by onCompletion and read by onError.
     */
    private boolean playbackCompleted = false;
    /**
     * Records that onStop paused a playing video, so onRestart resumes only in that case and never
     * starts a video the user had paused.
     */
    private boolean pausedOnStop = false;
    PeopleDetails hostDetails;
    /**
     * The host's profile, refreshed by getUserThread on every onResume and passed to the reward
     * screen; it stays null until the first request succeeds.
     */
    PeopleDetails personDetails;
    boolean canScrollUpFlag = true;
    boolean loadingMoreFlag = false;
    /**
     * Value sent as beginTime when querying comments: 0 for the first load, then the oldest loaded
     * comment's creation time when paging back.
     */
    long lastCommentTimeMillis = 0;
    /**
     * Taken from the extra in initData; handler message 0 replaces it with the "url" entry of the
     * message bundle.
     */
    private String rtmpPlayUrl;
    boolean flagAv = true;
    boolean landscapeFlag = true;
    private String shareUrl;
    Live liveInfo;

    @InjectView(R.id.pth_scan_pause_paly_btn)
    ImageView playPauseButton; //播放暂停

    @InjectView(R.id.pth_s_t_l_fish_back_iv)
    ImageView closeButton;

    @InjectView(R.id.pth_scan_slow_iv)
    ImageView shareIcon;

    @InjectView(R.id.pth_s_t_l_share_four_btn)
    ImageView commentIcon;

    @InjectView(R.id.pth_s_t_l_share_three_btn)
    ImageView loveIcon;

    @InjectView(R.id.pth_e_g_reward_anchor_idic_iv)
    RelativeLayout payPanel; //支付

    @InjectView(R.id.pth_s_g_r_fish_back_iv)
    ImageView userIcon;

    @InjectView(R.id.pth_single_three_full_lr)
    LinearLayout topBarLayout;

    @InjectView(R.id.pth_content_one_two_talked_lr)
    LinearLayout bottomBarLayout;

    @InjectView(R.id.pth_s_t_l_share_layout_rl)
    RelativeLayout sidePanel; //侧边栏

    @InjectView(R.id.pth_single_two_headview)
    CircleImageView avatarView;

    @InjectView(R.id.pth_single_two_common_add_iv)
    ImageView menuIcon;

    @InjectView(R.id.pth_e_g_send_gift_iv)
    ImageView emojiIcon;

    @InjectView(R.id.pth_s_c_b_rl)
    RelativeLayout inputContainer;

    @InjectView(R.id.pth_e_g_all_com_one_trw)
    EditText commentInput;

    @InjectView(R.id.pth_single_two_content_common)
    ListView commentList;

    @InjectView(R.id.pth_single_two_bar_full_btn)
    TextView titleView;
    private String userType;
    @InjectView(R.id.controls_time_total)
    TextView totalTimeView;

    @InjectView(R.id.sb_progress)
    SeekBar progressBar;

    @InjectView(R.id.controls_time_current)
    TextView currentTimeView;

    @InjectView(R.id.favor)
    FavorLayout favorLayout;

    @InjectView(R.id.love)
    TextView likeCountView;

    @InjectView(R.id.audiences)
    TextView audienceCountView;

    /**
     * Likes not yet confirmed by the server, kept as a string because it goes straight into a form
     * field. "0" means nothing is pending; a successful post resets it, and onDestroy flushes any
     * other value.
     */
    private String pendingLoveCount = "0";


    /**
     * Builds H:mm:ss for positions of an hour or more. Hours come from integer division by
     * 3,600,000 and are zero-padded when below 10; minutes and seconds come from SimpleDateFormat
     * over the same value. For example, 3,725,000 ms gives hour 1, padded to "01", and "02:05", so
     * the result is "01:02:05".
     */
    public static String formatTime(long milis) {
        long milisInHour = 1000 * 3600l;
        long hour = milis / milisInHour;
        String hourString = hour > 9 ? milis / milisInHour + "" : "0" + milis / 3600000;
        return hourString + ":" + new SimpleDateFormat("mm:ss").format(new Date(milis));
    }

    /**
     * Brings a slid-away view back: over one second it moves from 153dp left of its place to 0,
     * turns two full turns and fades from 0.2 to full opacity. It is the counterpart of slideOut,
     * and the two are chosen by isPanelVisible in onClick.
     */
    private void slideIn(View target) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 720f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, -dpToPx(153), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        translation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the slide-in movement ends, the comment input container is hidden.
                inputContainer.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        translation.setInterpolator(new LinearInterpolator());
        // setDuration on the set overrides each child's duration, and playTogether starts the
        // movement, rotation and fade at the same moment.
        set.setDuration(1000).playTogether(translation, rotation, alpha);
        set.setTarget(target);
        set.start();
    }

    /**
     * Hides the side icons, the side panel and the comment list immediately, then animates the
     * target 153dp to the left while it turns -720 degrees and fades to 0.2 over one second.
     */
    private void slideOut(View target) {
        menuIcon.setVisibility(View.GONE);
        emojiIcon.setVisibility(View.GONE);
        loveIcon.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        sidePanel.setVisibility(View.GONE);
        commentList.setVisibility(View.GONE);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, -720f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0.2f);
        // The target is forced visible first, so the exit animation is seen even if the view had
        // been hidden.
        target.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translation = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0, -dpToPx(153));
        translation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        translation.setInterpolator(new LinearInterpolator());
        set.setDuration(1000).playTogether(translation, rotation, alpha);
        set.setTarget(target);
        set.start();
    }

    AnimationSet animationSet = new AnimationSet(true);
    int pendingCount = 0;
    /**
     * The single Timer that onPrepared schedules its one-second position ticks on; onDestroy
     * cancels it.
     */
    private Timer positionTimer = new Timer();
    /**
     * Created while the activity is constructed on the main thread, so handleMessage and posted
     * Runnables run on the UI thread. Worker callbacks, timer ticks and delayed hide tasks all go
     * through it. Message codes that have no case fall through to super.handleMessage.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    String url = bundle.getString("url");
                    rtmpPlayUrl = url;
                    // After a new play URL arrives, the chat room is opened again with the same
                    // conversation id.
                    openChatRoom(chatRoomId);
                    break;
                case 1:
                    // Stretches the video view to fill its parent and centres it.
                    RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                    playerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    playerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    playerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    videoView.setLayoutParams(playerParams);
                    break;
                case 2:
                    // The three bars are made visible first, so each toggleView call then takes
                    // its fade-out branch; the overall effect is a fade-out that starts from fully
                    // shown.
                    topBarLayout.setVisibility(View.VISIBLE);
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    durationLayout.setVisibility(View.VISIBLE);
                    toggleView(topBarLayout);
                    toggleView(bottomBarLayout);
                    toggleView(durationLayout);
                    break;
                case 3:
                    pendingCount = msg.arg1;
                    break;
                case 8:
                    // Sent after a failed conversation join and after a comment is sent; it hides
                    // the comment editor.
                    commentInput.setVisibility(View.GONE);
                    break;
                case 18:
                    // The dialog to dismiss travels in msg.obj.
                    MyCornerDialog dialog1 = (MyCornerDialog) msg.obj;
                    dialog1.dismiss();
                    break;
                case 19:
                    // Scrolls the comment list to its newest entry, the last adapter position.
                    commentList.setSelection(commentAdapter.getCount() - 1);
                    break;
            }

            super.handleMessage(msg);

        }
    };
    /**
     * Which way the next side-panel click goes: true means slideOut runs next, false means
     * slideIn.
     */
    private boolean isPanelVisible = true;
    /**
     * Current screen brightness on the 0–255 scale that the gesture code checks, starting from
     * LightnessController's reading.
     */
    private int brightness;
    /**
     * Screen size in pixels. Swipe seeking divides by screenWidth, and half the width separates
     * the brightness side from the rest.
     */
    private float screenHeight;
    float screenWidth;
    /**
     * Gesture anchor. It is reset each time a seek or brightness step is applied, so every step
     * measures only the movement since the previous step.
     */
    float touchStartX;
    float touchStartY;
    int leftMargin;
    int rightMargin;
    /**
     * 18dp converted to pixels for this screen's density.
     */
    int panelMargin;
    private VideoView playerView;
    private Runnable reconnectTask;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    /**
     * Registered for the accelerometer in initViews and unregistered in onDestroy.
     */
    private OrientationSensorListener2 orientationListener;
    /**
     * Sets the layout, adds this activity to the application's activity list, keeps the screen on
     * during playback, binds the annotated views and subscribes to EventBus so onEvent receives
     * ImTypeMessageEvent. The subscription must be matched by the unregister call in onDestroy.
     */
    @Override
    public void setupWindow() {
        setContentView(R.layout.activity_play_back);
        MyAapplication.getInstance().addActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // View binding has to come after setContentView, or the annotated ids would not be found
        // in the layout.
        ButterKnife.inject(this);

        EventBus.getDefault().register(this);
    }

    @Override

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {


    }

    /**
     * Pages back through older comments. When scrolling settles with the first row at the top and
     * at least one comment is loaded, the oldest comment's creation time becomes beginTime and a
     * worker thread fetches the earlier page, which queryComments inserts at the front. For
     * example, a top comment created at 1,500,000 leads to a request with beginTime=1500000.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The empty check protects comments.get(0); while the list is empty, scrolling to the top
        // fetches nothing.
        if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && !comments.isEmpty()) {
            loadingMoreFlag = true;
            lastCommentTimeMillis = comments.get(0).getCreated();
            Thread getCommentThread = new Thread(new getCommentThread());
            getCommentThread.start();
        }
    }

    /**
     * Looks up views and screen metrics and registers the accelerometer listener at UI rate. It
     * also installs a layout listener that treats the soft keyboard as open when more than 15% of
     * the root view is covered, and hides the top bar while the keyboard is open.
     */
    @Override
    public void initViews() {
        playerView = (VideoView) findViewById(R.id.player_surface_view);
        // 注册监听函数 获取加速度传感器
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationSensorListener2();
        sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
        screenWidth = DensityUtil.getScreenWidth(this);
        screenHeight = DensityUtil.getScreenHeight(this);
        panelMargin = DensityUtil.dip2px(this, 18);
        brightness = LightnessController.getLightness(this);
        playPauseButton.setOnClickListener(this);
        findViewById(R.id.pth_s_c_report_rl).setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused across layout passes rather than created on every callback.
            Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                rootLayout.getWindowVisibleDisplayFrame(rect);
                // Example: the root view is 1920px high and the visible frame is 1100px, so the
                // ratio is 0.573 and scale is 0.427. That is above 0.15, so the top bar is hidden;
                // with the keyboard closed the scale is near 0 and the bar returns.
                int displayHeight = rect.bottom - rect.top;
                int height = rootLayout.getHeight();
                float ratio = (float) displayHeight / height;
                float scale = (1.0f - ratio);
                // 软键盘弹出时隐藏顶部栏
                if (scale > 0.15) {
                    if (topBarLayout != null)
                        topBarLayout.setVisibility(View.GONE);
                } else {
                    if (topBarLayout != null) {
                        topBarLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Links the seek bar, which runs 0–100 as a percentage of duration, to the player. Dragging
     * only records the target in milliseconds; the seek happens once, on release.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        long newPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Converts the percentage to milliseconds: a 600,000 ms video at progress 25 gives
            // 150,000. This also runs when the one-second tick in onPrepared changes the progress,
            // so newPosition follows playback even when nobody is dragging.
            newPosition = (videoView.getDuration() * seekBar.getProgress()) / 100;
            // Any change pushes the five-second auto-hide of the overlay back.
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 1000 * 5);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The auto-hide is cancelled while the thumb is held; onProgressChanged re-arms it.
            handler.removeCallbacks(hideControlsTask);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            videoView.seekTo((int) newPosition);
        }
    };
    /**
     * Screen gestures. A horizontal drag of more than 50px seeks by a share of the duration equal
     * to the drag's share of the screen width. A vertical drag of more than 120px that starts in
     * the left half changes brightness. Releasing the finger re-arms the five-second auto-hide. It
     * returns true, so it keeps every event of the gesture.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    //如果是在左边滑动屏幕,把获取的亮度设为MapLightness
                    if (touchStartX < screenWidth / 2)
                        LightnessController.setLightness(PlayBackActivity.this, brightness);

                    handler.removeCallbacks(hideControlsTask);
                    handler.postDelayed(hideControlsTask, 1000 * 5);
                    break;

                case MotionEvent.ACTION_MOVE:
                    handler.removeCallbacks(hideControlsTask);
                    float rate = event.getX() - touchStartX;
                    float ratey = event.getY() - touchStartY;
                    if (Math.abs(rate) > 50) { //大于50保证是只是快进或者快退手势，不是调整亮度手势
                        if (rate > 0) //大于0，是往右滑动， 快进
                            fastForwardBy(rate);
                        else //小于0，是往左滑动 快退
                            rewindBy(-rate);
                        // Resetting the X anchor after each seek means one long swipe applies
                        // several small seeks, each measured from the last one.
                        touchStartX = event.getX();
                    }
                    //触摸事件为屏幕左边并且纵向滑动我才调整亮度
                    if (touchStartX < screenWidth / 2 && ratey > 120) {
                        touchStartY = event.getY();
                        double m = 20;
                        brightness += m;
                        if (brightness >= 0 && brightness <= 255) {
                            brightness += m;
                            LightnessController.setLightness(PlayBackActivity.this, brightness);
                        }

                    }

                    // A drag of more than 120px upward lowers brightness the same way: 20 is
                    // subtracted, and if the value is still within range another 20, so 140
                    // becomes 120 and then 100.
                    if (touchStartX < screenWidth / 2 && ratey < -120) {
                        touchStartY = event.getY();
                        double m = 20;
                        brightness -= m;
                        if (brightness >= 0 && brightness <= 255) {
                            brightness -= m;
                            LightnessController.setLightness(PlayBackActivity.this, brightness);
                        }
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    handler.removeCallbacks(hideControlsTask);
                    // Records where the gesture starts; the MOVE and UP branches measure from here
                    // and test the left half against it.
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    break;

            }
            return true;
        }
    };


    /**
     * Reads the viewer's profile from the "userInfo" preferences, with empty-string defaults, and
     * the Live extra, which must be present because its getters are called right away. It fills
     * the header labels and avatar, then starts playback, the comment list, the first comment
     * fetch and the chat connection. It relies on views already bound by setupWindow.
     */
    @Override
    public void initData() {

        userType = (String) SharedPreferencesUtils.getParam(this, "userInfo", "type", "");
        userPhoto = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        userNickname = (String) SharedPreferencesUtils.getParam(this, "userInfo", "nickName", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");

        liveInfo = (Live) getIntent().getSerializableExtra("Living");
        liveId = liveInfo.getLiveId();
        chatRoomId = liveInfo.getLchatroomId();
        rtmpPlayUrl = liveInfo.getRtmpPlayUrl();
        hostId = "" + liveInfo.getUserId();
        hostNickName = liveInfo.getNickName();
        audienceCount = liveInfo.getAudience();
        likeCount = liveInfo.getLikes();
        likeCountView.setText(String.valueOf(likeCount));
        // Shows the stored viewer count plus one so this viewer is included; join messages later
        // keep the same offset.
        audienceCountView.setText(String.valueOf(audienceCount + 1));
        String playbackUrl = liveInfo.getHlsPlayBackUrl();
        hostPhoto = liveInfo.getPhoto();
        String title = liveInfo.getTitle();
        shareUrl = liveInfo.getShareUrl();
        titleView.setText(title);
        // Whether this live was favorited is stored under the live id as the key in the same
        // preferences, defaulting to false.
        isFavorited = (Boolean) SharedPreferencesUtils.getParam(this, "userInfo", "" + liveId, false);
        // The avatar is loaded only when a photo URL is present; otherwise the view keeps its
        // layout default.
        if (hostPhoto != null && !hostPhoto.equals(""))
            Picasso.with(this).load(hostPhoto).placeholder(R.drawable.avatar_default).error(R.drawable
                    .avatar_default).resize(60, 60).into(avatarView);
        playStream(playbackUrl);
        // The adapter must exist before the comment thread starts, because queryComments refreshes
        // it when the response arrives.
        initCommentList();
        Thread getCommentThread = new Thread(new getCommentThread());
        getCommentThread.start();
        openChatRoom(chatRoomId);
    }






    /**
     * Switches a view between shown and hidden with an alpha animation. When fading out, the view
     * stays visible until the animation ends and only then becomes GONE. When fading in, it
     * becomes visible at once and the five-second auto-hide is re-armed. A null target is ignored.
     */
    private void toggleView(View target) {
        if (target != null) {
            if (target.getVisibility() == View.VISIBLE) {
                // Stops any fade still running on the view before the next one starts.
                target.clearAnimation();
                Animation toOut = AnimationUtils.loadAnimation(PlayBackActivity.this, R.anim.alpha_out);
                toOut.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        target.setVisibility(View.GONE);
                    }
                });
                target.startAnimation(toOut);
            } else {
                target.setVisibility(View.VISIBLE);
                target.clearAnimation();
                Animation toIn = AnimationUtils.loadAnimation(PlayBackActivity.this, R.anim.alpha_in);
                target.startAnimation(toIn);
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, 1000 * 5);
            }
        }

    }

    /**
     * Opens the IM client for the viewer's userId and, once open, queries the conversation whose
     * objectId matches. On an open error, a query error or an empty result it only logs or
     * returns, leaving conversation null; sendMessage then drops every outgoing message. On a
     * match it stores the first result and joins it.
     */
    private void openChatRoom(String conversationId) {
        AVIMClient client = AVIMClient.getInstance(userId);
        imClient = AVIMClient.getInstance(userId);
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    Log.d(logTag, "success open AVIMClient -- " + userId);
                    avimClient.getQuery().whereEqualTo("objectId", conversationId).findInBackground(
                            new AVIMConversationQueryCallback() {

                                @Override
                                public void done(List<AVIMConversation> list, AVIMException e2) {
                                    if (e2 != null) {
                                        return;
                                    }
                                    if (list == null || list.size() == 0) {
                                        return;
                                    }
                                    conversation = list.get(0);
                                    joinConversation();
                                }
                            }
                    );
                } else {
                    Log.d(logTag, "failed open AVIMClient -- " + userId);
                }
            }
        });
    }

    /**
     * Sets the player options (each key and value is passed to the player as written), gives it
     * the URL, and registers this activity for error, completion, info and prepared callbacks
     * before starting, so onPrepared's timer and duration label see the first preparation.
     */
    private void playStream(String streamUrl) {
        AVOptions options = new AVOptions();
        options.setInteger("get-av-frame-timeout", 5000);
        options.setInteger("mediacodec", 0);
        options.setString("fflags", "nobuffer");

        options.setInteger("rtmp_buffer", 1000);
        videoView.setAVOptions(options);
        videoView.setVideoPath(streamUrl);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPreparedListener(this);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Requires conversation to be set by openChatRoom. If joining fails, message 8 hides the
     * comment editor. If it succeeds, an enter notice (type 4) announces this viewer to the room,
     * though sendMessage skips it for guest users.
     */
    final void joinConversation() {
        conversation.join(new AVIMConversationCallback() {

            @Override
            public void done(AVIMException e) {
                if (e != null) {
                    Log.d(logTag, "failed join conversation. " + e.getMessage());
                    e.printStackTrace();
                    Message msg1 = new Message();
                    msg1.what = 8;
                    handler.sendMessage(msg1);
                    return;
                }
                sendMessage("enterLive", 4, 0.0f, 0);
            }
        });
    }

    /**
     * The adapter shares the comments list, so any later change to that list is shown after
     * commentAdapter.refresh().
     */
    private void initCommentList() {
        commentAdapter = new CommentAdapter(this, chatRoomId, comments, this);
        commentList.setAdapter(commentAdapter);
        commentAdapter.refresh();
        commentList.setOnScrollListener(this);
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel: 153dp at density 2.75 is
     * 420.75, plus 0.5 is 421.25, truncated to 421.
     */
    protected int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Wires the on-screen buttons to onClick and the comment editor's action key to
     * onEditorAction.
     */
    @Override
    public void bindListeners() {
        commentIcon.setOnClickListener(this);
        loveIcon.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        payPanel.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        commentInput.setOnEditorActionListener(this);
        avatarView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }


    /**
     * Warns a guest that the action needs an account. Confirming closes the dialog and opens
     * LoginActivity; cancelling only closes it.
     */
    public void showTouristDialog() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("游客限制")
                .setContentText("您现在是游客身份，无法进行此操作")
                .setCancelText("再看看")
                .setConfirmText("去登陆");
        pDialog.showCancelButton(true);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
                startActivity(new Intent(PlayBackActivity.this, LoginActivity.class));
            }
        });
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        });
        pDialog.show();
    }


    /**
     * CommentAdapter's item-click callback; tapping a comment does nothing here.
     */
    @Override
    public void onItemClick(View v, int position) {

    }

    /**
     * Posts this viewer's like count for the live. The count field is read from pendingLoveCount
     * when the form is built, and only a successful response resets it to "0"; after a failure the
     * value is still pending for the flush in onDestroy.
     */
    void postLiveAction(String url) {
        FormEncodingBuilder builder = new FormEncodingBuilder()
                .add("userId", userId)
                .add("liveId", String.valueOf(liveId))
                .add("accessToken", accessToken)
                .add("count", pendingLoveCount);
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(String response) {

                pendingLoveCount = "0";
            }
        });
    }

    /**
     * Saves one comment to the server; the response and any failure are ignored, because the
     * comment has already been shown through IM.
     */
    void postComment(String url, String content) {
        FormEncodingBuilder builder = new FormEncodingBuilder()
                .add("userId", userId)
                .add("liveId", String.valueOf(liveId))
                .add("content", content)
                .add("accessToken", accessToken);
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * Fetches a page of comments. A JSON parse error counts the same as a server error and is only
     * logged. On success the page is inserted at index 0, ahead of the loaded comments, and the
     * adapter is refreshed.
     */
    void queryComments(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(String response) {
                VideoCommits live;
                try {
                    live = JsonUtils.parseSingleObject(response, VideoCommits.class);
                } catch (JsonParseException e) {
                    live = null;
                }
                if (live != null && live.getCode() == Constants.SUCCESS) {
                    List<VideoCommits.Comments> coms = live.getComments();
                    // Inserting at the front keeps the list oldest-first, so comments.get(0)
                    // remains the cursor that onScrollStateChanged sends for the next page.
                    comments.addAll(0, coms);
                    commentAdapter.refresh();
                } else {
                    Log.e(logTag, "Server Error");
                }
            }
        });
    }

    /**
     * Loads a user profile into personDetails. The response is parsed twice: first as a generic
     * Map to read the code, then as PeopleDetails when the code means success.
     */
    public void queryUser(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(String response) {
                Map heartBeat = JsonUtils.parseObj(response, Map.class);
                int code = (Integer) heartBeat.get("code");
                if (code == Constants.SUCCESS) {
                    personDetails = JsonUtils.parseSingleObject(response, PeopleDetails.class);
                } else {
                    Log.e(logTag, "Server Error");
                }
            }
        });
    }

    /**
     * Checks whether the live still has an active host. On success it reads live.actor from the
     * generic map, where the number arrives as a Double. On 1 it does nothing. On any other value
     * it opens OfflineActivity with the parsed Live object and closes this screen. A non-success
     * code also opens OfflineActivity, but without the extra.
     */
    void queryLiveDetail(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(String response) {
                Map heartBeat = JsonUtils.parseObj(response, Map.class);
                int code = (Integer) heartBeat.get("code");
                if (code == Constants.SUCCESS) {
                    Map<String, LinkedHashMap> Live = JsonUtils.parseObj(response, Map.class);
                    // This local Live shadows the liveInfo field, so the activity's own liveInfo
                    // is not changed.
                    Live liveInfo = JsonUtils.parseSingleObject(response, Live.class);
                    int actor = ((Double) Live.get("live").get("actor")).intValue();
                    // actor == 1, 有主播推流，展示直播
                    // actor == 0, 无主播推流，展示离线窗口
                    if (actor == 1) {
                    } else {
                        Intent toOffline = new Intent(PlayBackActivity.this, OfflineActivity.class);
                        toOffline.putExtra("offline", liveInfo);
                        startActivity(toOffline);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    }
                } else {
                    Intent toOffline = new Intent(PlayBackActivity.this, OfflineActivity.class);
                    startActivity(toOffline);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
            }
        });
    }


    /**
     * Only result code 15 is handled: its "content" extra is sent to the room as a comment and
     * saved to the server on a worker thread. For other codes nothing happens, not even the super
     * call, and for 15 data must not be null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (resultCode) {
            case 15:
                String commentContent = data.getStringExtra("content");
                sendMessage(commentContent, 0, 0, 0);
                sendContent2Server service = new sendContent2Server();
                service.setContent(commentContent);
                new Thread(service).start();
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Builds an IM text message whose attributes carry the sender's id, nickname, photo and the
     * type: 0 comment, 1 likes with count, 3 reward with donation, 4 enter notice. userId must be
     * a numeric string because it is parsed with Integer.valueOf. Receivers read these attributes
     * in onEvent. Send failures are only logged.
     */
    public void sendMessage(String text, final int type, float donation, int count) {
        AVIMTextMessage textMsg = new AVIMTextMessage();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", Integer.valueOf(userId));
        map.put("userNickname", userNickname);
        map.put("userPhoto", userPhoto);
        map.put("type", type);
        switch (type) {
            case 0:
                textMsg.setAttrs(map);
                textMsg.setText(text);
                // Comments are also posted locally through EventBus, so the sender sees their own
                // comment in the list. onEvent ignores this echo while conversation is still null.
                postImEvent(textMsg, conversation);
                break;
            case 1:  //loves
                map.put("count", count);
                textMsg.setAttrs(map);
                textMsg.setText(text);
                break;
            case 3: //donations
                map.put("donation", donation);
                textMsg.setAttrs(map);
                textMsg.setText(text);
                break;
            case 4:// enters
                // Guest users, type "3", enter without a notice to the room.
                if (!userType.equals("3")) {
                    textMsg.setAttrs(map);
                    textMsg.setText(text);
                } else {
                    return;
                }
                break;
        }
        // Messages built before the conversation has been found and joined are dropped here.
        if (conversation == null) {
            return;
        }
        conversation.sendMessage(textMsg, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e != null) {
                    Log.d(logTag, "Send message failed. reason -- " + e.getMessage());
                }
            }
        });
    }


    public ListView getCommentList() {
        return commentList;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

    }

    /**
     * Handles every bound button by view id. Play/pause toggles the player and its icon. Close and
     * back ask for confirmation. The like button updates counts and batches network sends. The
     * side panel slides in or out. The reward button checks guest and self-reward before opening
     * LiveFinAudience. The input button opens the comment editor. The report option shows a
     * dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pth_scan_pause_paly_btn:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.ic_play);
                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                }
                break;
            case R.id.pth_s_t_l_fish_back_iv:
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("真的要离开?");
                pDialog.setCancelText("取消");
                pDialog.setConfirmText("确定");
                pDialog.showCancelButton(true);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        finish();
                    }
                });
                pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                });
                pDialog.show();
                break;
            case R.id.pth_s_t_l_share_three_btn:
                // Worked trace of the like batching: on taps 5 and 10 a type-1 message with count
                // 5 goes to the room, and on tap 10 a server post with count "10" starts. The
                // second block always runs after the first, so otherwise pendingLoveCount ends as
                // taps modulo 10: after 13 taps it is "3", which onDestroy then flushes.
                likeCount++;
                loveTapCount++;
                likeCountView.setText(String.valueOf(likeCount));
                favorLayout.addFavor();
                // 满5次发送弹幕
                if (loveTapCount >= 5 && loveTapCount % 5 == 0) {
                    sendMessage("sendLove", 1, 0.0f, 5);
                } else if (loveTapCount % 5 != 0) {
                    pendingLoveCount = String.valueOf(loveTapCount % 5);
                }
                // 满10次发送到服务器
                if (loveTapCount >= 10 && loveTapCount % 10 == 0) {
                    pendingLoveCount = "10";
                    LovePostThread lovePostThread = new LovePostThread();
                    new Thread(lovePostThread).start();
                } else if (loveTapCount % 10 != 0) {
                    pendingLoveCount = String.valueOf(loveTapCount % 10);
                }
                break;
            case R.id.pth_s_t_l_share_layout_rl:
                if (isPanelVisible) {
                    slideOut(view);
                    isPanelVisible = false;
                } else {
                    slideIn(view);
                    isPanelVisible = true;
                }
                break;
            case R.id.pth_e_g_reward_anchor_idic_iv:
                MobclickAgent.onEvent(this, "pay_money_event");
                // Guests are refused with the login dialog, and the host cannot reward their own
                // live. Everyone else gets LiveFinAudience with this live and the host profile,
                // which may still be null if getUserThread has not finished.
                if (userType.equals("3")) { //userType==3是游客
                    showTouristDialog();
                } else if (hostId.equals(userId)) {
                    Toast.makeText(this, "不能给自己打赏哦！", Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(PlayBackActivity.this, LiveFinAudience.class);
                    i.putExtra("live", liveInfo);
                    i.putExtra("person", personDetails);
                    i.putExtra("isFinish", false);
                    startActivity(i);
                }
                break;
            case R.id.controls_menu:
                // Starts a live-detail query that may redirect to OfflineActivity.
                Thread keepAlive = new Thread(new LiveThread());
                keepAlive.start();
                break;
            case R.id.pth_e_g_send_gift_iv:
                if (!userType.equals("3")) {
                    Log.e(logTag, "发送");
                    // The editor is shown and focused before the keyboard is forced open, so the
                    // keyboard attaches to it.
                    inputContainer.setVisibility(View.GONE);
                    commentInput.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.setFocusableInTouchMode(true);
                    commentInput.requestFocus();
                    commentInput.findFocus();
                    //获取的InputMethodManager对象
                    InputMethodManager imm = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
                    Log.v(logTag, "");
                } else {
                    SweetAlertDialog pDialog1 = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("游客限制")
                            .setContentText("您现在是游客身份，无法进行此操作")
                            .setCancelText("再看看")
                            .setConfirmText("去登陆");
                    pDialog1.showCancelButton(true);
                    pDialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            startActivity(new Intent(PlayBackActivity.this, LoginActivity.class));
                        }
                    });
                    pDialog1.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    });
                    pDialog1.show();
                }

                break;
            case R.id.pth_s_c_report_rl:
                // Both dialog buttons only dismiss the dialog.
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_custom, null);
                MyCornerDialog dialog = new MyCornerDialog(this,
                        0, 0,
                        dialogView, R.style.DialogTheme);
                dialog.show();
                TextView submitText = (TextView) dialogView.findViewById(R.id.submitBtn);
                TextView cancelText = (TextView) dialogView.findViewById(R.id.cancelBtn);
                final EditText reportContent = (EditText) dialogView.findViewById(R.id.reportContent);
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                submitText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;

        }
    }


    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Only recorded; playback stays where it ended.
        playbackCompleted = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        if (landscapeFlag) {
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    /**
     * Before teardown, sends any unflushed likes to the server and to the room with
     * pendingLoveCount as the count; for example "3" after 13 taps. Then it stops the player and
     * the position timer, unregisters the sensor, removes every pending handler task and message
     * so none touch views after ButterKnife.reset, and leaves EventBus.
     */
    @Override
    protected void onDestroy() {
        if (pendingLoveCount != null && !pendingLoveCount.equals("0")) {
            LovePostThread lovePostThread = new LovePostThread();
            new Thread(lovePostThread).start();
            sendMessage("sendLove", 1, 0.0f, Integer.valueOf(pendingLoveCount));
        }
        videoView.stopPlayback();
        positionTimer.cancel();
        sensorManager.unregisterListener(orientationListener);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        ButterKnife.reset((Object) this);
        super.onDestroy();
    }

    /**
     * For action id 4 only: hides the keyboard and, if the trimmed text is not empty, hides the
     * editor, sends the text to the room as a type-0 comment and saves it on a worker thread.
     * Empty text only posts message 11. Returning false leaves the key event to the editor's
     * default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

        if (i == 4) {
            String liveContent = commentInput.getText().toString().trim();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            if (textView.getText().toString().trim() != null && !textView.getText().toString().trim().equals("")) {


                Message msg1 = new Message();
                msg1.what = 8;
                handler.sendMessage(msg1);


                commentInput.setVisibility(View.GONE);
                sendMessage(liveContent, 0, 0.0f, 0);

                sendContent2Server service2 = new sendContent2Server();
                service2.setContent(liveContent);
                new Thread(service2).start();

            } else {

                Message msg1 = new Message();
                msg1.what = 11;
                handler.sendMessage(msg1);
            }
        }

        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // The error is only logged; returning true tells the player the error has been handled.
        Log.d(logTag, "onError what=" + what + ", extra=" + extra);
        if (what == -10000) {
            if (extra == -2) {

            } else if (extra == -541478725) {

            } else if (playbackCompleted && extra == -541478725) {
                Log.d(logTag, "mVideoView reconnect!!!");
                reconnectTask = new Runnable() {
                    @Override
                    public void run() {


                    }
                };
            }
        }
        return true;
    }

    /**
     * Turns a room message into UI updates. Only messages from the joined conversation pass the
     * filter, including this viewer's own echoed comments. Every message is cast to
     * AVIMTextMessage and routed on its "type" attribute, which must be an Integer, as must the id
     * attributes cast below.
     */
    public void onEvent(ImTypeMessageEvent msgEvent) {

        if (conversation != null && msgEvent != null && conversation.getConversationId().equals(msgEvent.conversation.getConversationId())) {
            VideoCommits.Comments mComment = new VideoCommits.Comments();
            AVIMTextMessage msg = (AVIMTextMessage) msgEvent.message;
            switch ((Integer) msg.getAttrs().get("type")) {
                case 0:
                    mComment.setContent(msg.getText());
                    mComment.setType(0);
                    mComment.setNickName((String) msg.getAttrs().get("userNickname"));
                    mComment.setPhoto((String) msg.getAttrs().get("userPhoto"));
                    mComment.setUserId((int) msg.getAttrs().get("userId"));
                    commentAdapter.addComment(mComment);
                    commentAdapter.refresh();
                    break;
                case 1: //弹幕
                    // Likes from others play one heart per counted tap, so a batch of 5 plays five
                    // hearts; the hearts are added on the UI thread.
                    final int count = (Integer) msg.getAttrs().get("count");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < count; i++) {
                                favorLayout.addFavor();
                            }
                        }
                    });
                    break;
                case 2: //关注
                    // Follow notices are shown only when the followed user is this live's host.
                    if (((Integer) msg.getAttrs().get("toUserId")) == liveInfo.getUserId()) {
                        mComment.setContent(msg.getAttrs().get("userNickname") + "关注了" + msg.getAttrs().get("toUserNickname"));
                        mComment.setNickName((String) msg.getAttrs().get("userNickname"));
                        mComment.setPhoto((String) msg.getAttrs().get("userPhoto"));
                        mComment.setType(2);
                        mComment.setUserId((int) msg.getAttrs().get("userId"));
                        commentAdapter.addComment(mComment);
                        commentAdapter.refresh();
                    }
                    break;
                case 3: //打赏
                    final int donation = (Integer) msg.getAttrs().get("donation");
                    // The integer donation is divided by 100 for display, so 1250 shows as 12.5.
                    // Each reward also plays three hearts.
                    mComment.setContent(msg.getAttrs().get("userNickname") + "给" +
                            liveInfo.getNickName() + "打赏了 ￥ " + donation / 100f);
                    mComment.setNickName((String) msg.getAttrs().get("userNickname"));
                    mComment.setPhoto((String) msg.getAttrs().get("userPhoto"));
                    mComment.setUserId((int) msg.getAttrs().get("userId"));
                    mComment.setType(3);
                    commentAdapter.addComment(mComment);
                    commentAdapter.refresh();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 3; i++) {
                                favorLayout.addFavor();
                            }
                        }
                    });
                    break;
                case 4: // 加入房间
                    // The count is incremented and then shown plus one for this viewer, which
                    // overwrites this first label: 7 becomes 8 and the label reads 9.
                    audienceCountView.setText("" + (++audienceCount));
                    mComment.setContent(msg.getAttrs().get("userNickname") + "加入了房间");
                    mComment.setNickName((String) msg.getAttrs().get("userNickname"));
                    mComment.setPhoto((String) msg.getAttrs().get("userPhoto"));
                    mComment.setUserId((int) msg.getAttrs().get("userId"));
                    mComment.setType(4);
                    commentAdapter.addComment(mComment);
                    commentAdapter.refresh();
                    audienceCountView.setText("" + (audienceCount + 1));
                    break;
            }
        }

    }


    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        Log.e(logTag, what + "");
        Log.d(logTag, "onInfo what=" + what + ", extra=" + extra);
        return true;
    }

    /**
     * The first Back press, but not its auto-repeats, opens a leave confirmation and is consumed.
     * Confirming calls finish(), which leads to the flush in onDestroy. All other keys get default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isKeyClick = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("真的要离开？");
            pDialog.setCancelText("取消");
            pDialog.setConfirmText("确定");
            pDialog.showCancelButton(true);
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                    finish();
                }
            });
            pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
            pDialog.show();
        } else {
            isKeyClick = super.onKeyDown(keyCode, event);
        }
        return isKeyClick;
    }





    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the total duration. On the first preparation it posts message 5 after one second. It
     * then schedules a tick every second on the Timer thread that posts to the handler to update
     * the current time and the progress percentage: at 90,000 ms of 600,000 the bar shows 15.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        totalTimeView.setText(formatPosition(videoView.getDuration()));

        if (firstPrepare) {
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessageDelayed(msg, 1000);
        }

        positionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own background thread, so view updates are posted to the
                // handler's UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        long currentPostion = videoView.getCurrentPosition();
                        currentTimeView.setText(formatPosition(currentPostion));
                        progressBar.setProgress(
                                (int) (currentPostion * 100 / videoView.getDuration()));
                    }
                });
            }
        }, 0, 1000);

        firstPrepare = false;
    }

    /**
     * Positions below one hour show as mm:ss, so 754,000 ms is "12:34". From 3,600,000 ms up,
     * formatTime adds the hour field.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatPosition(long milis) {

        if (milis >= 3600000) {
            return formatTime(milis);
        } else {
            return new SimpleDateFormat("mm:ss").format(new Date(milis));
        }
    }

    /**
     * Moves playback back by the swipe's share of the screen width applied to the duration: 108px
     * on a 1080px screen over a 600,000 ms video goes back 60,000 ms. The bar and label are
     * updated at once instead of waiting for the next tick.
     */
    private void rewindBy(float x) {
        int currentPos = (int) videoView.getCurrentPosition();
        int seekTo = (int) ((x / screenWidth) * videoView.getDuration());
        int newPostion = currentPos - seekTo;
        videoView.seekTo(newPostion);
        progressBar.setProgress((int) (newPostion * 100 / videoView.getDuration()));
        currentTimeView.setText("" + formatPosition(newPostion));
    }

    /**
     * Mirror of rewindBy: moves playback forward by the same proportion and updates the bar and
     * label at once.
     */
    private void fastForwardBy(float x) {
        int currentPos = (int) videoView.getCurrentPosition();
        int seekTo = (int) ((x / screenWidth) * videoView.getDuration());
        int newPostion = currentPos + seekTo;
        videoView.seekTo(newPostion);
        progressBar.setProgress((int) (newPostion * 100 / videoView.getDuration()));
        currentTimeView.setText("" + formatPosition(newPostion));
    }

    /**
     * Fades out whichever of the three overlay bars is still visible. It is posted five seconds
     * after touches, seek-bar changes or a fade-in, and each of those removes any earlier copy
     * first, so only the latest timer fires.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (topBarLayout.getVisibility() == View.VISIBLE)
                toggleView(topBarLayout);
            if (bottomBarLayout.getVisibility() == View.VISIBLE)
                toggleView(bottomBarLayout);
            if (durationLayout.getVisibility() == View.VISIBLE)
                toggleView(durationLayout);
        }
    };

    /**
     * Refreshes the host's profile on every resume, so personDetails is current before a reward is
     * opened.
     */
    @Override
    protected void onResume() {
        Thread getUserThread = new Thread(new getUserThread());
        getUserThread.start();
        userIcon.setOnClickListener(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Pauses only a playing video and records it, so onRestart can resume exactly that case.
        if (videoView.isPlaying()) {
            videoView.pause();
            pausedOnStop = true;
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pausedOnStop) {
            pausedOnStop = false;
            videoView.start();
        }
    }


    /**
     * Accelerometer listener registered in initViews; both callbacks take no action.
     */
    class OrientationSensorListener2 implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Fetches one page of comments for this live, starting from lastCommentTimeMillis: 0 for the
     * first load, the oldest loaded comment's time when paging.
     */
    class getCommentThread implements Runnable {
        @Override
        public void run() {
            String queryComments = "/liveapis/queryLiveComments?";
            String fullComments = Constants.SERVER_IP_HK + queryComments
                    + "liveId=" + liveId + "&beginTime=" + lastCommentTimeMillis;
            queryComments(fullComments);
        }
    }


    /**
     * Saves one comment to the server off the UI thread; setContent must be called before the
     * thread starts, or null is posted.
     */
    class sendContent2Server implements Runnable {
        private String pushContent;

        public void setContent(String text) {
            this.pushContent = text;
        }

        @Override
        public void run() {
            String saveComment = "/liveapis/saveLiveComment";
            String pushComment = Constants.SERVER_IP_HK + saveComment;
            postComment(pushComment, pushContent);
        }
    }


    /**
     * Posts whatever pendingLoveCount holds when the request is built, which is "10" on each tenth
     * tap and the remainder when flushed in onDestroy.
     */
    class LovePostThread implements Runnable {
        @Override
        public void run() {
            String loveLive = "/liveapis/loveLive";
            String saveURL = Constants.SERVER_IP_HK + loveLive;
            postLiveAction(saveURL);
        }
    }


    /**
     * Requests the host's profile by hostId, authenticated with the viewer's access token.
     */
    class getUserThread implements Runnable {
        @Override
        public void run() {
            String getHost = "/userapis/queryUser?";
            String hostIfo = Constants.SERVER_IP_HK + getHost
                    + "userId=" + hostId + "&accessToken=" + accessToken;
            queryUser(hostIfo);
        }
    }


    /**
     * Runs the live-detail query that decides whether to switch to the offline screen.
     */
    class LiveThread implements Runnable {
        @Override
        public void run() {
            String keepAlive = "/liveapis/queryLiveDetail?";
            String live = Constants.SERVER_IP_HK + keepAlive + "liveId=" + liveId;
            queryLiveDetail(live);
        }
    }


    /**
     * Wraps a message and its conversation in ImTypeMessageEvent and posts it to the default
     * EventBus. This is the same path incoming room messages take, so onEvent shows it as if it
     * came from the room.
     */
    private void postImEvent(AVIMTypedMessage msg, AVIMConversation conversation) {
        ImTypeMessageEvent event = new ImTypeMessageEvent();
        event.message = msg;
        event.conversation = conversation;
        EventBus.getDefault().post(event);
    }
}
