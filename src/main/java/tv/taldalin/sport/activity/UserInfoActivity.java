/*
 * Shows another user's profile: header details, follow and fan counts, follow and report actions,
 * a two-page tab pager, and a list of the user's lives with subscribe buttons. onCreate sets the
 * layout, binds views, reads the viewer's ids from preferences and wires listeners, and each
 * onResume refetches the profile. Every network action runs as a small Runnable on a new thread
 * that enqueues an OkHttp call, and each callback posts a code to messageHandler, which applies
 * the result on the main thread. The list adapter, onButtonClick and that handler all share lives
 * and selectedIndex.
 */
package tv.taldalin.sport.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.adapter.IsMineAdapter;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.fragment.AnimFragment;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.MyCornerDialog;
import tv.taldalin.sport.view.widget.Rotate3dAnimation;

/**
 * 用户个人资料页面
 *
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IsMineAdapter.OnItemButtonClickListener, AnimFragment.OnFragmentDismissListener{

    /**
     * The view injector writes these fields directly, so they must stay package-private.
     */
    CircleImageView userHead;
    TextView userNick;
    TextView sign;
    TextView followCounts;
    TextView fansCounts;
    TextView moneyCounts;
    LinearLayout layoutInfo;
    RelativeLayout userRoot;
    SlidingTabLayout tabHost;
    ViewPager pager;
    Button attentionButton;
    Button messageButton;
    LinearLayout peopleFunctions;
    TextView informPoliceText;
    ImageView userLevelIcon;
    ImageView backIcon;
    UserInfoActivity$ViewPagerAdapter pagerAdapter;
    /**
     * Holds the details currently shown; it is set from the launching intent and replaced by
     * liveDetails when a profile response arrives.
     */
    PeopleDetails userDetails;
    /**
     * Written on the OkHttp callback thread just before code 4 is posted; the handler then copies
     * it into userDetails.
     */
    PeopleDetails liveDetails;
    String userId;
    String accessToken;
    private String focusNum;
    private String fansNum;
    /**
     * Id of the profile being viewed: the intent's int userId if present, otherwise the viewer's
     * own userId. It is overwritten from each details object shown.
     */
    String toUserId;
    int livesCount;
    private ImageView headerImage;
    private TextView nickNameText, signText;
    TextView likesText;

    LocalActivityManager localActivityManager = null;
    private int tabIndex = 0;
    private int pageIndex = 0;

    /**
     * 1 to 3 for the fixed reasons, and 0 when the user types a reason; the dialog's radio
     * listener sets it.
     */
    int complainReason; // 举报原因
    String complainContent; //举报内容

    /**
     * The same list object is handed to IsMineAdapter, so changes made through lives.get(...) are
     * what the adapter shows.
     */
    List<Live> lives = new ArrayList<>();
    private List<Live> cachedLives = new ArrayList<>();

    /**
     * Static; loadScreenWidth fills it before setupListeners passes it to the adapter.
     */
    private static int screenWidth = 0;
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * The list row view last tapped in onButtonClick; both halves of the icon spin rotate this
     * view.
     */
    View currentView;
    private ImageView subscribeIcon;
    private int subscribeFlag;
    IsMineAdapter adapter;
    /**
     * Row index of the last subscribe tap; the handler's codes 5 to 10 apply to this row.
     */
    int selectedIndex;

    @Override
    public void onFragmentDismiss() {

    }

    /**
     * Plays the first half of the icon spin on currentView, e.g. 0 to -720 degrees over 200 ms
     * while speeding up. It attaches DisplayNextView, so the second half, which also sets the icon
     * for position, starts when this half ends.
     */
    private void startRotation(final int position, float start, float end, final ImageView mIcon){

        final float centerX = currentView.getWidth() / 2.0f;
        final float centerY = currentView.getHeight() / 2.0f;
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        rotation.setDuration(200);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new UserInfoActivity$DisplayNextView(this, position, mIcon));
        currentView.startAnimation(rotation);
    }

    /**
     * Stores the display width in pixels in the static screenWidth; any later instance overwrites
     * it.
     */
    public void loadScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * IsMineAdapter calls this when a row's subscribe button is tapped. The row is updated at
     * once, before the server answers, and the matching background request is started; the handler
     * later confirms or undoes the change. A StatusFlag of 0 leads to a subscribe, and anything
     * else to an unsubscribe.
     */
    @Override
    public void onButtonClick(View view, int position, int liveId, int StatusFlag) {
        selectedIndex = position;
        currentView = view;

        subscribeFlag = StatusFlag;

        int subscribeCount = lives.get(selectedIndex).getSubscibes();
        TextView subscribeText = (TextView) view.findViewById(R.id.appointment_number);
        subscribeIcon = (ImageView) view.findViewById(R.id.icon_appointment);
        // Example: with 5 subscribers, the text shows 6 and the row stores 6 and subscibeId 1; if
        // the request fails, code 7 puts them back to 5 and 0.
        if (subscribeFlag == 0) {
            lives.get(selectedIndex).setSubscibeId(1);
            subscribeText.setText("" + (subscribeCount + 1));
            lives.get(selectedIndex).setSubscibes(subscribeCount + 1);
            subscribeText.setTextColor(Color.parseColor("#B90B0E"));
            // The first argument tells SwapViews which icon to set at the midpoint: 0 here for
            // subscribing, and 1 below for unsubscribing.
            startRotation(0, 0, -720, subscribeIcon);
            UserInfoActivity$subscribeThread sdt = new UserInfoActivity$subscribeThread(this);
            sdt.setLiveId("" + liveId);
            sdt.setSubscribeFlag(StatusFlag);
            new Thread(sdt).start();
        } else {
            lives.get(selectedIndex).setSubscibeId(0);
            // The guard keeps the count from going below zero: a row at 0 keeps showing 0.
            if (subscribeCount > 0) {
                subscribeText.setText("" + (subscribeCount - 1));
                lives.get(selectedIndex).setSubscibes(subscribeCount - 1);
            }
            subscribeText.setTextColor(Color.parseColor("#ffffff"));
            startRotation(1, 0, -720, subscribeIcon);
            UserInfoActivity$unsubscribeThread sdt2 = new UserInfoActivity$unsubscribeThread(this);
            sdt2.setLiveId("" + liveId);
            sdt2.setSubscribeFlag(StatusFlag);
            new Thread(sdt2).start();
        }
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo(String url) throws IOException {
        // Enqueues the GET and returns at once; the result reaches the screen only through
        // UserInfoActivity$6 and handler code 4.
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new UserInfoActivity$6(this));
    }

    /**
     * Fills the header from a details object. loadUserData calls it with the intent's details, and
     * the handler calls it with fetched ones, both on the main thread. It also resets toUserId and
     * livesCount from the object.
     */
    void showUserDetails(PeopleDetails user) {
        // type 为 1 时显示等级图标
        if (user.getType() == 1) {
            userLevelIcon.setVisibility(View.VISIBLE);
        } else {
            userLevelIcon.setVisibility(View.GONE);
        }
        toUserId = String.valueOf(user.getUserId());
        focusNum = String.valueOf(user.getFocusNum());//关注数
        fansNum = String.valueOf(user.getFansNum());//粉丝数
        livesCount = user.getLivesCount();
        followCounts.setText(focusNum + "\n关注"); //关注数
        fansCounts.setText(fansNum + "\n粉丝");// 粉丝数
        // Earnings are divided by 100 as a float, e.g. 1234 shows as 12.34 above the label.
        moneyCounts.setText(user.getEarnings() / 100f + "\n今日收益");//收益
        nickNameText.setText(user.getNickName());
        signText.setText(user.getSign());
        String headerImgPath = user.getPhoto();
        // With no photo path, the current head image is left as it is; otherwise Picasso loads the
        // photo at 80 by 80, with the same drawable as placeholder and error image.
        if (headerImgPath != null && !headerImgPath.equals("")) {
            Picasso.with(UserInfoActivity.this)
                    .load(headerImgPath)
                    .placeholder(2130837730)
                    .error(2130837730)
                    .resize(80, 80)
                    .into(userHead);
        }
        // The button label mirrors isFollow, and onClick uses the same flag to choose between
        // follow and unfollow.
        if (user.isFollow()) { // 已关注
            attentionButton.setText("取消关注");
        } else {
            attentionButton.setText("关注");
        }
    }

    /**
     * subscribeThread uses this method; its callback maps the outcome to codes 5 and 7.
     */
    void postForm(String url, FormEncodingBuilder fe) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(fe.build())
                .build();
        OkHttpUtil.enqueue(request, new UserInfoActivity$10(this));
    }

    public void initContent() {
        setContentView(2130968650);
        MyAapplication.getInstance().addActivity(this);
        // This must run before setupListeners, which passes screenWidth to the adapter.
        loadScreenWidth(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        // Order matters: views are bound after setContentView, loadUserData then needs the bound
        // count views to show the intent's details, and setupListeners needs both the views and
        // toUserId.
        ButterKnife.inject(this);
        loadUserData();         // 加载用户数据
        setupListeners();       // 设置监听

    }

    @Override
    protected void onResume() {     // 获取请求数据
        // Profile data is refetched on every resume, so returning from another screen refreshes
        // the counts and follow state.
        UserInfoActivity$getUserInfoThread getUserInfo = new UserInfoActivity$getUserInfoThread(this);
        new Thread(getUserInfo).start();
        new Thread(new UserInfoActivity$ScheduleThread(this)).start();
        super.onResume();
    }


    // 加载用户数据
    public void loadUserData() {
        // Missing preferences yield empty strings, which are then sent as they are in requests.
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo",
                "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this,
                "userInfo", "accessToken",
                "");
        fansNum = (String) SharedPreferencesUtils.getParam(this, "userInfo",
                "fansNum", "");
        focusNum = (String) SharedPreferencesUtils.getParam(this,
                "userInfo", "focusNum",
                "");
        nickNameText = (TextView) findViewById(R.id.tvUserNick);
        signText = (TextView) findViewById(R.id.tvSign);
        likesText = (TextView) findViewById(R.id.tv_LikeNumber);
        headerImage = (ImageView) findViewById(R.id.imUserHead);
        tabHost = (SlidingTabLayout) findViewById(R.id.tabHost);
        likesText = (TextView) findViewById(R.id.tv_LikeNumber);
        pager = (ViewPager) findViewById(R.id.pager);
        userDetails = (PeopleDetails) getIntent().getSerializableExtra("userDetail");
        // The intent's userId is read as an int and turned into a string; without that extra, the
        // viewer's own id is used.
        toUserId = getIntent().hasExtra("userId") ? "" + getIntent().getIntExtra("userId", 0) : userId;
        // The intent's details, if any, are shown at once; the onResume fetch replaces them later.
        if (userDetails != null)
        showUserDetails(userDetails);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can update
     * views.
     */
    Handler messageHandler = new UserInfoActivity$1(this);

    /**
     * Sends a follow as a form with userId, toUserId and accessToken; the callback posts code 2 on
     * success.
     */
    void postFollow(final String url) throws IOException {
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("toUserId", toUserId)
                .add("accessToken", accessToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        OkHttpUtil.enqueue(request, new UserInfoActivity$8(this));
    }

    /**
     * Unfollow is a DELETE whose ids and token are already in the URL that DeleteThread built.
     */
    public void sendUnfollow(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .delete()
                .build();
        OkHttpUtil.enqueue(request, new UserInfoActivity$9(this));
    }

    /**
     * Unsubscribe DELETE; its callback posts 6 on success or 10 on a network failure.
     */
    void sendUnsubscribe(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .delete()
                .build();
        OkHttpUtil.enqueue(request, new UserInfoActivity$11(this));

    }
    // 设置监听
    public void setupListeners() {
        backIcon.setOnClickListener(this);
        pagerAdapter = new UserInfoActivity$ViewPagerAdapter(this, getSupportFragmentManager());
        // The pager must have its adapter before tabHost.setViewPager reads its pages and titles.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new UserInfoActivity$2(this));
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
        }
        tabHost.setViewPager(pager);
        followCounts.setOnClickListener(this);
        fansCounts.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        informPoliceText.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        // The adapter shares the lives list and reports button taps back to this activity through
        // onButtonClick.
        adapter = new IsMineAdapter(this, lives, this, screenWidth);
        ListView scheduleList = (ListView) findViewById(R.id.lv_User_Schedule);
        scheduleList.setAdapter(adapter);
        scheduleList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id every click registered in setupListeners.
        switch (v.getId()) {
            case R.id.ivBack:   // 返回按钮
                finish();
                break;
            case R.id.FollowCounts:     // 关注列表
                Intent intent2 = new Intent(this, AttentionAndFansActivity.class);
                intent2.putExtra("user", userDetails);
                // queryType 1 opens the follow list and 0 opens the fan list; both pass the
                // current userDetails.
                intent2.putExtra("personType", 1);
                intent2.putExtra("queryType", 1);
                startActivity(intent2);
                break;
            case R.id.FansCounts:       // 粉丝列表
                Intent intent = new Intent(this, AttentionAndFansActivity.class);
                intent.putExtra("user", userDetails);
                intent.putExtra("personType", 1);
                intent.putExtra("queryType", 0);
                startActivity(intent); 
                break;
            case R.id.tv_Infrom_Police: // 举报
                // The report dialog is built anew on each tap, with fresh listeners bound to this
                // dialog's views.
                View layout = getLayoutInflater().inflate(2130968709, null);
                MyCornerDialog cornerDialog = new MyCornerDialog(this, 0, 0, layout, 2131296602);
                cornerDialog.show();
                TextView InformText = (TextView) layout.findViewById(R.id.tr);
                TextView CancleText = (TextView) layout.findViewById(R.id.tl);
                RadioGroup rg1 = (RadioGroup) layout.findViewById(R.id.radioGroup);
                RadioButton rb_1 = (RadioButton) layout.findViewById(R.id.rb_Jubao_Other);
                RadioButton rb_2 = (RadioButton) layout.findViewById(R.id.rb_Jubao_Baoli);
                RadioButton rb_3 = (RadioButton) layout.findViewById(R.id.rb_Jubao_Sq);
                RadioButton rb_4 = (RadioButton) layout.findViewById(R.id.rb_Jubao_Fd);
                final EditText et1 = (EditText) layout.findViewById(R.id.et_Input_Reason);
                // Choosing a reason updates complainReason, and choosing the fourth button shows
                // et1 for typed text.
                rg1.setOnCheckedChangeListener(new UserInfoActivity$3(this, rb_1, et1, rb_2, rb_3, rb_4));

                CancleText.setOnClickListener(new UserInfoActivity$4(this, cornerDialog));

                // Confirm reads et1 and starts the complaint thread.
                InformText.setOnClickListener(new UserInfoActivity$5(this, cornerDialog, et1));
                break;
            case R.id.btn_Attention_User:   // 关注 / 取消关注
                // Picks the request from the current follow flag; the label changes only after the
                // handler gets code 2 or 3.
                if (userDetails.isFollow()) {
                    new Thread(new UserInfoActivity$DeleteThread(this)).start();
                } else {
                    new Thread(new UserInfoActivity$postThread(this)).start();
                }
                break;
            case R.id.btn_Personal_Message: // 私聊
                Toast.makeText(this, "貌似还没有接口呢", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ivSubscibe:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the complaint form from complainReason, complainContent and the shown user's id, with
     * complainType fixed at 0, and enqueues it; the callback posts 8 or 9.
     */
    void postComplaint(final String url) {

        FormEncodingBuilder fEncoding = new FormEncodingBuilder()
                .add("userId", userId)
                .add("complainReason", complainReason + "")
                .add("toUserId", userDetails.getUserId() + "")
                .add("complainType", "0");
        // complainContent is left out when null or empty, e.g. when a fixed reason was chosen and
        // nothing was typed.
        if (complainContent != null && !complainContent.equals("")) {
            fEncoding.add("complainContent", complainContent);
        }
        RequestBody formBody = fEncoding.build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        OkHttpUtil.enqueue(request, new UserInfoActivity$12(this));
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows with state 1 open ShowLiveActivity, which receives the whole Live object; taps
        // on other rows do nothing.
        if (lives.get(position).getState() == 1) {
            //跳转
            Intent intent = new Intent(this, ShowLiveActivity.class);
            intent.putExtra("Living", lives.get(position));
            Log.e("roomid", lives.get(position).getChatroomId());
            startActivity(intent);
        }
    }

}
