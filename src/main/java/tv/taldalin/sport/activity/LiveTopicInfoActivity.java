/*
 * Shows one live topic as a list of comments under a header with its image, title, description and
 * follower count, with buttons to start a broadcast, write a comment and follow the topic.
 * Requests go through OkHttpUtil. Callbacks such as LiveTopicInfoActivity$10 run on a background
 * thread, store parsed data in package-private fields like reply and peopleDetails, and post
 * numbered messages to handler, which updates views on the main thread. onResume starts two worker
 * threads each time it runs, and the handler calls it again after a posted comment or a like
 * change. initView loads live from the intent and injects views; setupList and loadUserInfo read
 * live, and setListeners needs the header views bound in setupList.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Request.Builder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.EventInfo;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.ScheduleReply;
import tv.taldalin.sport.bean.ScheduleReply.Criticism;
import tv.taldalin.sport.fragment.schedule.ScheduleMessageAdapter;
import tv.taldalin.sport.fragment.schedule.ScheduleMessageAdapter.Callback;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * Implements the adapter's Callback so that rows report taps through onItemAction.
 */
public class LiveTopicInfoActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, ScheduleMessageAdapter.Callback
{

    /**
     * These stay package-private because LiveTopicInfoActivity$$ViewInjector assigns the eight
     * fields directly.
     */
    ListView listView;
    Button startButton;

    Button messageButton;
    Button collectButton;
    RelativeLayout functionButtons;

    EditText messageInput;

    LinearLayout bottomMessageLayout;
    RelativeLayout rootView;

    /**
     * Inflated in setupList; the header views below are all found inside it.
     */
    private View headerView;

    private ImageView closeButton;
    private ImageView liveImageView;
    private TextView titleView;

    /**
     * followCountView, emptyTipTextView and emptyImageView are package-private so the handler can
     * update them; they stay null until bindHeaderViews runs.
     */
    TextView followCountView;
    private TextView describeView;
    TextView emptyTipTextView;
    private TextView emptyTipView;
    ImageView emptyImageView;


    private String userId;
    private String userNickName;
    private String userPhoto;
    private String accessToken;
    private String liveTitle;
    private String liveImg;
    private String inputText;


    /**
     * Filled by loadUserInfo as the text form of live.getLiveId() and sent as eventId with each
     * new comment.
     */
    String eventId;
    private String liveUserId;
    private String liveUserNickName;
    private String content;

    /**
     * These codes mirror the literal case numbers in LiveTopicInfoActivity$1; changing a value
     * here without changing the matching case breaks that message.
     */
    private final int msgSensitiveWord = 9;
    private final int msgEmptyComment = 10;
    private final int msgOpenUserCard = 11;

    ScheduleMessageAdapter messageAdapter;

    //是否已关注该话题
    boolean isFollowed;
    //为false时不发送评论，提示包含敏感词
    boolean useLeaveMessageThread = true;

    ScheduleReply reply;
    /**
     * The adapter wraps this list object, so the handler refills it in place on the main thread
     * rather than assigning a new list.
     */
    List<ScheduleReply.Criticism> criticisms = new ArrayList<ScheduleReply.Criticism>();
    /**
     * The row last tapped in onItemAction; it stays unclickable until the handler receives code 4
     * or 6.
     */
    RelativeLayout clickedItem;
    private int clickedPosition;

    /**
     * Copied from the tapped comment in onItemAction; cancelThumbUp sends criticismId.
     */
    private int criticismId;
    private int thumbupState;
    private final int msgUnfollowFailed = 12;
    private final int msgUnfollowSucceeded = 13;
    private final int msgFollowFailed = 14;
    private final int msgFollowSucceeded = 15;
    /**
     * An index into criticisms, read by handler code 11 to pick the comment passed to the user
     * card.
     */
    int selectedPosition;
    /**
     * These start as null; handler codes 11, 16 and 18 read them, and only code 11 and onClick
     * check eventInfo for null.
     */
    PeopleDetails peopleDetails;
    EventInfo eventInfo;
    /**
     * The topic passed in the intent under "live"; setupList and loadUserInfo read it, so initView
     * must run first.
     */
    Live live;
    Live liveState;
    private final int msgEventInfoLoaded = 16;
    private final int msgNoComments = 17;
    private final int msgOpenLive = 18;

    /**
     * Created during construction on the main thread, so it is bound to the main looper, and every
     * message and postDelayed runnable runs there.
     */
    Handler handler = new LiveTopicInfoActivity$1(this);

    /**
     * 添加监听
     */
    private void setupInputWatcher()
    {
        //添加监听
        messageInput.addTextChangedListener(new LiveTopicInfoActivity$4(this));
    }

    @Override
    public void initView()
    {
        // setContentView must come before ButterKnife.inject so that the injected ids exist in the
        // view tree.
        setContentView(R.layout.activity_match_detail_live);
        //接收传入的值
        live = (Live) getIntent().getSerializableExtra("live");
        //加载注解
        ButterKnife.inject(this);
    }


    @Override
    public void onItemAction(View v, int position)
    {
        //一次只能点击一个评论
        clickedItem = (RelativeLayout) v;
        clickedItem.setClickable(false);
        clickedPosition = position;
        criticismId = criticisms.get(position).getCriticism().getCriticismId();
        thumbupState = criticisms.get(position).getCriticism().getThumbupState();

        // 实现点赞效果
        if (thumbupState == 0)
        {
            Toast.makeText(this, "您已经点过赞了", Toast.LENGTH_SHORT).show();
        } else
        {
            clickedItem.startAnimation(AnimationUtils.loadAnimation(this, R.anim.love_anim));
            LiveTopicInfoActivity$LoveThread loveThread = new LiveTopicInfoActivity$LoveThread(this);
            handler.removeCallbacks(loveThread);
            handler.postDelayed(loveThread, 200);
        }

    }


    /**
     * Posts thumbupState 0 for the comment chosen in onItemAction, so criticismId must already be
     * set; LiveTopicInfoActivity$8 handles the reply.
     */
    void cancelThumbUp(final String url)
    {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("criticismId", String.valueOf(criticismId))
                .add("thumbupState", "0")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpUtil.enqueue(request, new LiveTopicInfoActivity$8(this));
    }

    /**
     * Sends the user fields from loadUserInfo with the comment text and eventId, so loadUserInfo
     * must already have run; criticismState is always "1".
     */
    void postComment(final String url, String criticismContent)
    {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("userNickName", userNickName)
                .add("userPhoto", userPhoto)
                .add("criticismContent", criticismContent)
                .add("eventId", eventId)
                .add("criticismState", "1")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpUtil.enqueue(request, new LiveTopicInfoActivity$9(this));
    }

    /**
     * Needs live from initView and the injected listView; it binds the header views that
     * setListeners later uses.
     */
    @Override
    public void setupList()
    {
        headerView = getLayoutInflater().inflate(R.layout.header_event_detail_live, null);
        bindHeaderViews();


        // When the url is null or empty the layout's own image stays; otherwise Picasso shows
        // newsdefault while loading and on error.
        if (live.getImg() != null && !live.getImg().equals(""))
        {
            String url = live.getImg();
            Picasso.with(this).load(url).placeholder(R.drawable.newsdefault).error(R.drawable.newsdefault).into
                    (liveImageView);
        }

        String describe = live.getDescribe();
        if (describe != null && !describe.equals(""))
        {
            describeView.setText(describe);
        } else
        {
            describeView.setVisibility(View.GONE);
        }

        View footerView = LayoutInflater.from(LiveTopicInfoActivity.this).inflate(R.layout.footer_listview, null);

        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        listView.addFooterView(footerView);
        listView.setDivider(null);
        listView.addHeaderView(headerView);
        titleView.setText(live.getTitle());

        // The adapter gets the criticisms list itself and this activity as its Callback for
        // onItemAction.
        messageAdapter = new ScheduleMessageAdapter(this, criticisms, this);
        listView.setAdapter(messageAdapter);

    }

    /**
     * A plain GET; LiveTopicInfoActivity$10 parses the reply into reply and posts code 2 or 17.
     */
    void loadCriticisms(final String url)
    {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new LiveTopicInfoActivity$10(this));
    }

    /**
     * closeButton belongs to the header, so setupList must run before this, or the call throws
     * NullPointerException.
     */
    @Override
    public void setListeners()
    {
        messageInput.setOnEditorActionListener(this);
        messageInput.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        listView.setOnItemClickListener(new LiveTopicInfoActivity$2(this));

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LiveTopicInfoActivity$3(this));

        setupInputWatcher();
        closeButton.setOnClickListener(this);

        messageButton.setOnClickListener(this);

    }

    /**
     * The reply goes to LiveTopicInfoActivity$11, whose code 11 opens MasterInfoCardActivity, so
     * calling this is how a user's card is opened.
     */
    public void loadPeopleDetails(final String url)
    {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new LiveTopicInfoActivity$11(this));

    }

    /**
     * Reads the userInfo preferences, passing "" as each default; the results feed postComment and
     * cancelThumbUp.
     */
    @Override
    public void loadUserInfo()
    {
        //初始化UserInfo
        userId = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "userId", (Object) "");
        userNickName = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "nickName", (Object) "");
        userPhoto = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "photo", (Object) "");
        accessToken = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "accessToken", (Object) "");

        liveTitle = live.getTitle();
        liveImg = live.getImg();
        // inputText holds the box's text at this moment only; onEditorAction reads the box again
        // when sending.
        inputText = messageInput.getText().toString().trim();
        liveUserId = String.valueOf(live.getUserId());
        liveUserNickName = live.getNickName();
        eventId = String.valueOf(live.getLiveId());

    }

    /**
     * A GET request; LiveTopicInfoActivity$12 posts 13 on success or 12 on failure.
     */
    void unfollowTopic(final String url)
    {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new LiveTopicInfoActivity$12(this));
    }

    /**
     * Works the same way as unfollowTopic, but LiveTopicInfoActivity$13 posts 15 only for status
     * 201.
     */
    void followTopic(String url)
    {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new LiveTopicInfoActivity$13(this));
    }

    /**
     * onClick shows this instead of running the action when the stored user type is "3".
     */
    public void showGuestDialog()
    {
        new SweetAlertDialog(LiveTopicInfoActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("游客限制")
                .setContentText("您现在是游客身份，无法进行此操作")
                .setCancelText("再看看")
                .setConfirmText("去登陆")
                .showCancelButton(true)
                .setConfirmClickListener(new LiveTopicInfoActivity$6(this))
                .setCancelClickListener(new LiveTopicInfoActivity$5(this))
                .show();
    }


    @Override
    public void onClick(View v)
    {
        Intent intent;

        // Read on every click, so a change of the stored type takes effect without reopening the
        // screen; type "3" is treated as a guest.
        String type = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "type", (Object) "");
        switch (v.getId())
        {
            // 游客模式按键失效
            case R.id.btn_Live_Start:
                if (!type.equals("3"))
                {
                    // eventInfo is set by the request started in onResume, so nothing starts
                    // until that reply has arrived.
                    if (eventInfo == null)
                    {
                        break;
                    }
                    intent = new Intent(LiveTopicInfoActivity.this, UlookActivity.class);
                    intent.putExtra("liveTitle", "#" + live.getTitle() + "#");
                    intent.putExtra("eventId", "" + eventInfo.getEventId());
                    startActivity(intent);
                } else
                {
                    showGuestDialog();
                }
                break;


            case R.id.btn_Live_Message:
                if (!type.equals("3"))
                {
                    //获得焦点
                    messageInput.setFocusable(true);
                    messageInput.setFocusableInTouchMode(true);
                    messageInput.requestFocus();
                    messageInput.findFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageInput, 0);
                } else
                {
                    showGuestDialog();
                }
                break;

            case R.id.btn_Live_Collect:
                if (!type.equals("3"))
                {
                    // The image is switched before the request finishes; isFollowed changes only
                    // when handler code 13 or 15 arrives.
                    if (isFollowed)
                    {
                        collectButton.setBackgroundResource(R.drawable.event_detail_follow);
                        Runnable unsubscibeRunnable = new LiveTopicInfoActivity$unsubscribeThread(this);
                        new Thread(unsubscibeRunnable).start();
                    } else
                    {
                        collectButton.setBackgroundResource(R.drawable.event_detail_unfollow);
                        Runnable followThread = new LiveTopicInfoActivity$subscribeThread(this);
                        new Thread(followThread).start();
                    }
                } else
                {
                    showGuestDialog();
                }
                break;
            // iv_back_button is the header's closeButton.
            case R.id.iv_back_button:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Injection runs here as well as in initView; it only reassigns fields, so a second run
        // just rebinds them.
        super.onCreate(savedInstanceState);
        /** 建置注解 **/
        ButterKnife.inject(this);
    }

    /**
     * 点击发送键时提交评论
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the send action is handled; returning false below lets the editor apply its default
        // handling too.
        if (actionId == EditorInfo.IME_ACTION_SEND)
        {
            content = messageInput.getText().toString().trim();
            // The input is trimmed first, so text made only of spaces counts as empty and posts
            // code 10.
            if (content == null || content.equals(""))
            {
                Message msg = new Message();
                msg.what = msgEmptyComment;
                handler.sendMessage(msg);
            } else
            {
                // When useLeaveMessageThread is false, the text is not sent, and handler code 9
                // clears the box.
                if (useLeaveMessageThread)
                {
                    LiveTopicInfoActivity$LeaveMessageThread thread = new LiveTopicInfoActivity$LeaveMessageThread(this);
                    new Thread(thread).start();
                } else
                {
                    Message msg = new Message();
                    msg.what = msgSensitiveWord;
                    handler.sendMessage(msg);
                }
            }
        }
        return false;
    }

    public void bindHeaderViews()
    {
        closeButton = (ImageView) headerView.findViewById(R.id.iv_back_button);
        liveImageView = (ImageView) headerView.findViewById(R.id.iv_core_image);
        titleView = (TextView) headerView.findViewById(R.id.tv_core_title);
        followCountView = (TextView) headerView.findViewById(R.id.tv_focus_number);
        describeView = (TextView) headerView.findViewById(R.id.tv_title_describe);
        emptyTipTextView = (TextView) headerView.findViewById(R.id.tv_no_message);
        emptyTipView = (TextView) headerView.findViewById(R.id.tv_no_connect_tip);
        emptyImageView = (ImageView) headerView.findViewById(R.id.iv_no_connect_tip);
    }

    /**
     * LiveTopicInfoActivity$14 handles the reply.
     */
    void loadEventInfo(String url)
    {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new LiveTopicInfoActivity$14(this));
    }

    void requestLiveInfo(String url)
    {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new LiveTopicInfoActivity$15(this));
    }


    @Override
    public void onResume()
    {
        // Both workers start on separate threads at the same time, so their results can reach the
        // handler in either order; this also reruns whenever the handler calls onResume after a
        // change.
        super.onResume();

        //获取评论
        Runnable getMessagesThread = new LiveTopicInfoActivity$getMessagesThread(this);
        new Thread(getMessagesThread).start();

        //显示顶部文字信息
        LiveTopicInfoActivity$GetEventInfoThread getEventInfoThread = new LiveTopicInfoActivity$GetEventInfoThread(this);
        new Thread(getEventInfoThread).start();
    }
}
