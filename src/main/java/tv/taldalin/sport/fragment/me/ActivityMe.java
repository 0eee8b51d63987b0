/*
 * Shows the signed-in user's profile screen: cached profile values from shared preferences appear
 * at once, and every onResume replaces them with a fresh user record fetched over HTTP. Background
 * Runnables build the request, OkHttpUtil callbacks post numbered messages to handler, and handler
 * applies them to the views and to liveList on the main thread. Tapping a live item's subscribe
 * button changes the row straight away and starts a two-stage 3D flip of the icon, then sends a
 * subscribe POST or an unsubscribe DELETE; a failure message puts the row's state and count back.
 * A two-page ViewPager tied to a SlidingTabLayout holds the lists below the header.
 */
package tv.taldalin.sport.fragment.me;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.AttentionAndFansActivity;
import tv.taldalin.sport.activity.EditInfoActivity;
import tv.taldalin.sport.activity.SettingActivity;
import tv.taldalin.sport.activity.ShowLiveActivity;
import tv.taldalin.sport.adapter.IsMineAdapter;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.fragment.AnimFragment;
import tv.taldalin.sport.fragment.money.MoneyInfoActivity;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.RevealBackgroundView;
import tv.taldalin.sport.view.widget.Rotate3dAnimation;

/**
 * Many interfaces are declared, but several of their callbacks are empty or return null; the real
 * work is in onClick, onButtonClick, onItemClick and onStateChange.
 */
public class ActivityMe extends BaseActivity implements TaskStackBuilder.SupportParentable,
        ActionBarDrawerToggle.DelegateProvider, AppCompatCallback, View.OnClickListener, AdapterView.OnItemClickListener, IsMineAdapter.OnItemButtonClickListener, AnimFragment.OnFragmentDismissListener, RevealBackgroundView.OnStateChangeListener {
    private static int sActivityCounter = 0;
    /**
     * One shared decelerate interpolator for both slide-in animations, so each call does not
     * create a new one.
     */
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    LocalActivityManager localActivityManager = null;
    /**
     * Row view of the most recent subscribe tap; startFlip, DisplayNextView and SwapViews all read
     * it when they run, not when they were created.
     */
    View currentItemView;
    IsMineAdapter liveAdapter;
    /**
     * Subscribe state of the row when it was tapped: 0 means a subscribe is being sent, anything
     * else an unsubscribe.
     */
    private int subscribeFlag;
    private String detailUserId;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView signView;
    private TextView moneyView;
    private TextView followCountText;
    private TextView fansCountText;
    private TextView likesText;
    private ImageView settingButton;
    private ImageView extraButton;
    private ImageView levelIcon;
    private ImageView backButton;
    private String fansCount;
    private String focusCount;
    private LinearLayout infoLayout;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter pagerAdapter;
    View tabContainer;
    private Resources resources;
    private int lastTab = 0;
    private int sActivityCounterUnused = 0;
    /**
     * userId and accessToken come from preferences in initViews and go into every network request;
     * liveCount only feeds the first tab's title.
     */
    String peopleId, userId, accessToken, liveCount;
    /**
     * Written by the requestUserInfo callback off the main thread and read by handler case 4 after
     * the message arrives.
     */
    PeopleDetails peopleDetails;
    private boolean loadingUserInfo;
    /**
     * Index into liveList of the last tapped row; handler cases 5 to 8 update whatever index this
     * holds when the reply arrives, so a newer tap retargets them.
     */
    int currentPosition;
    private ImageView subscribeIcon;
    List<Live> liveList = new ArrayList<>();
    private List<Live> subscribedLiveList = new ArrayList<>();

    /**
     * First half of the icon flip: the whole row turns from turnDegree to rotate in 200 ms with
     * acceleration, and fill-after keeps it at the end angle until SwapViews starts the second
     * half.
     */
    private void startFlip(int flag, float turnDegree, float rotate, ImageView icon) {
        // The centre is taken from the row's current size, so a row that has not been laid out yet
        // gives a centre of 0,0.
        final float centerX = currentItemView.getWidth() / 2.0f;
        final float centerY = currentItemView.getHeight() / 2.0f;
        Rotate3dAnimation rotation = new Rotate3dAnimation(turnDegree, rotate, centerX, centerY, 310.0f, true);
        rotation.setDuration(200);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // flag goes on to SwapViews, which uses it to choose the icon drawn after the swap.
        rotation.setAnimationListener(new DisplayNextView(this, flag, icon));
        currentItemView.startAnimation(rotation);
    }

    /**
     * Copies a fetched user record into the header views and into the count fields.
     */
    private void bindPeopleDetails(PeopleDetails details) {
        detailUserId = String.valueOf(details.getUserId());
        focusCount = String.valueOf(details.getFocusNum());
        fansCount = String.valueOf(details.getFansNum());
        nicknameView.setText(details.getNickName());
        signView.setText(details.getSign());
        String picURL = details.getPhoto();
        // Money is shown divided by 100 and followed by a label line, so a stored value of 12345
        // is shown as 123.45.
        moneyView.setText((details.getMoney() / 100f) + "\n收益");
        likesText.setText("" + details.getLiveLikes());
        // Picasso only runs for a non-empty URL, so an empty photo field leaves whatever image the
        // avatar already shows.
        if (picURL != null && !picURL.equals(""))
            Picasso.with(this).load(picURL).placeholder(R.drawable.error_head).error(R.drawable.error_head).resize(120,120).into(avatarView);
        // Type 1 is the only value that shows the level icon; every other type hides it and frees
        // its layout space.
        if (details.getType() == 1) {
            levelIcon.setVisibility(View.VISIBLE);
        } else {
            levelIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from values cached in preferences, so the screen has content before the
     * network reply; the requestUserInfo result overwrites these views later.
     */
    private void loadUserInfoFromPrefs() {
        loadingUserInfo = false;
        nicknameView.setText((String) SharedPreferencesUtils.getParam(this, "userInfo", "nickName", ""));
        signView.setText((String) SharedPreferencesUtils.getParam(this, "userInfo", "sign", ""));
        String photo = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
        if (photo != null && !photo.equals("")) {
            Picasso.with(this).load(photo).placeholder(R.drawable.error_head).error(R.drawable.error_head).resize(60, 60).into(avatarView);
        }
    }

    private void animateTabLayoutIn() {
        // Starts the tab strip one full height above its place and animates it back to 0 over 300
        // ms. If getHeight is still 0 because layout has not run, nothing visibly slides.
        tabLayout.setTranslationY(-tabLayout.getHeight());
        tabLayout.animate()
                .translationY(0)
                .setDuration(300)
                .setStartDelay(0)
                .setInterpolator(decelerateInterpolator);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Same slide-down as animateTabLayoutIn, applied to tabContainer, with no start delay set.
     */
    private void animateTabContainerIn() {
        tabContainer.setTranslationY(-tabContainer.getHeight());
        tabContainer
                .animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(decelerateInterpolator);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_me);
    }

    /**
     * State value 2 shows and slides in both tab views; any other value makes them INVISIBLE, so
     * they keep their layout space while hidden.
     */
    @Override
    public void onStateChange(int visibility) {
        if (2 == visibility) {
            tabLayout.setVisibility(View.VISIBLE);
            tabContainer.setVisibility(View.VISIBLE);
            animateTabLayoutIn();
            animateTabContainerIn();
        } else {
            tabLayout.setVisibility(View.INVISIBLE);
            tabContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Changes the row before the server answers. Subscribing with 5 subscribers shows 6 and sets
     * subscibeId to 1; unsubscribing from 5 shows 4. The request then runs on a new thread, and
     * handler case 7 or 8 reverses the change if it fails.
     */
    @Override
    public void onButtonClick(View view, int position, int liveId, int subStatus) {
        currentPosition = position;
        // Saved before startFlip, which reads currentItemView for the rotation centre.
        currentItemView = view;
        subscribeFlag = subStatus;
        // Count read from liveList, not from the TextView, so the model stays the source of the
        // number shown.
        int subscribes = liveList.get(currentPosition).getSubscibes();
        TextView subscribesCountView = (TextView) view.findViewById(R.id.subscribe_count2);
        subscribeIcon = (ImageView) view.findViewById(R.id.subscribe_icon2);
        if (subscribeFlag == 0) {
            liveList.get(currentPosition).setSubscibeId(1);
            subscribesCountView.setText("" + (subscribes + 1));
            liveList.get(currentPosition).setSubscibes(subscribes + 1);
            subscribesCountView.setTextColor(Color.parseColor("#B90B0E"));
            startFlip(0, 0f, -720f, subscribeIcon);
            subscribeThread s = new subscribeThread(this);
            s.setLiveId("" + liveId);
            s.setPosition(subStatus);
            new Thread(s).start();
        } else {
            liveList.get(currentPosition).setSubscibeId(0);
            // The count is never lowered below 0; at 0 only the subscribe flag and text colour
            // change.
            if (subscribes > 0) {
                subscribesCountView.setText("" + (subscribes - 1));
                liveList.get(currentPosition).setSubscibes(subscribes - 1);
            }
            subscribesCountView.setTextColor(Color.WHITE);
            startFlip(1, 0f, -720f, subscribeIcon);
            unsubscribeThread unsubscribe = new unsubscribeThread(this);
            unsubscribe.setLiveId("" + liveId);
            unsubscribe.setPosition(subStatus);
            new Thread(unsubscribe).start();
        }
    }

    /**
     * Fetches the user record. Only a successful response is parsed into peopleDetails, followed
     * by message 4 so binding happens on the main thread; other HTTP statuses post nothing.
     */
    public void requestUserInfo(String url) throws IOException {
        OkHttpUtil.enqueue(
                new Request.Builder().url(url).build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException throwable) {
                        String errMsg = throwable.getMessage();
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        Gson gson = new Gson();
                        if (response.isSuccessful()) {
                            // Gson returns null for an empty body, which is why case 4 checks
                            // peopleDetails for null before binding.
                            peopleDetails = gson.fromJson(response.body().string(), PeopleDetails.class);
                            Message message = new Message();
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * POSTs the subscribe form. Success posts message 5; both a network failure and a
     * non-successful HTTP status post message 7, which undoes the change onButtonClick made.
     */
    void postForm(String url, FormEncodingBuilder builder) throws IOException {
        OkHttpUtil.enqueue(
                new Request.Builder().url(url).post(builder.build()).build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException throwable) {
                        String body = request.urlString().toString();
                        Message message = new Message();
                        message.what = 7;
                        // For a network failure the exception text goes into msg.obj; handler does
                        // not read it.
                        message.obj = throwable.getMessage();
                        handler.sendMessage(message);
                        Log.e("sub", "订阅请求Failure" + throwable.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            Message message = new Message();
                            message.what = 5;
                            handler.sendMessage(message);
                            Log.e("sub", "订阅请求success" + response.message().toString());
                        } else {
                            Message message = new Message();
                            message.what = 7;
                            handler.sendMessage(message);
                            Log.e("sub", "订阅请求fail" + response.message().toString());
                        }
                    }
                }
        );
    }

    // 2/3: follow state changed, 4: refresh user info, 5/6: subscribe state changed, 7/8: subscribe change undone
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    peopleDetails.setIsFollow(true);
                    peopleDetails.setFansNum(peopleDetails.getFansNum() + 1);
                    break;
                case 3:
                    peopleDetails.setIsFollow(false);
                    peopleDetails.setFansNum(peopleDetails.getFansNum() - 1);
                    break;
                case 4:
                    // Binding uses the record that requestUserInfo stored just before sending this
                    // message.
                    if (peopleDetails != null) {
                        bindPeopleDetails(peopleDetails);
                    }
                    if (ActivityMe.this != null && peopleDetails != null) {
                        // The user type is also cached as "level" in preferences so that other
                        // screens can read it without a request.
                        SharedPreferencesUtils.setParam(ActivityMe.this, "userInfo", "level", peopleDetails.getType());
                    }
                    break;
                case 5:
                    // Cases 5 and 6 confirm the change onButtonClick already made and hand the
                    // list back to the adapter.
                    liveList.get(currentPosition).setSubscibeId(1);
                    liveAdapter.setLives(liveList);
                    break;
                case 6:
                    liveList.get(currentPosition).setSubscibeId(0);
                    liveAdapter.setLives(liveList);
                    break;
                case 7:
                    // Case 7 undoes a failed subscribe: flag back to 0 and count minus 1, e.g. the
                    // 6 shown after the tap returns to 5, then the adapter redraws.
                    liveList.get(currentPosition).setSubscibeId(0);
                    liveList.get(currentPosition).setSubscibes(liveList.get(currentPosition).getSubscibes() - 1);
                    liveAdapter.setLives(liveList);
                    liveAdapter.notifyDataSetChanged();
                    break;
                case 8:
                    // Case 8 undoes a failed unsubscribe: flag back to 1 and count plus 1, e.g. 4
                    // returns to 5.
                    liveList.get(currentPosition).setSubscibeId(1);
                    liveList.get(currentPosition).setSubscibes(liveList.get(currentPosition).getSubscibes() + 1);
                    liveAdapter.setLives(liveList);
                    liveAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the unsubscribe as a DELETE. Success posts 6 and a network failure posts 8; a
     * non-successful HTTP status only logs, so the row keeps the change made by onButtonClick.
     */
    void sendUnsubscribe(String url) throws IOException {
        OkHttpUtil.enqueue(
                new Request.Builder().url(url).delete().build(),
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException throwable) {
                        String body = request.urlString().toString();
                        Message message = new Message();
                        message.what = 8;
                        message.obj = throwable.getMessage();
                        handler.sendMessage(message);
                        Log.e("sub", "取消订阅请求Failure" + throwable.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            Message message = new Message();
                            message.what = 6;
                            handler.sendMessage(message);
                            Log.e("sub", "订阅请求success" + response.message().toString());
                        } else {
                            String errMsg = response.message().toString();
                            Log.e("sub", "取消订阅请求Failure" + response.message().toString());
                        }
                    }
                }
        );
    }

    @Override
    public void initViews() {
        // Missing preference keys fall back to "", so counts and liveCount can be shown as empty
        // text.
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
        fansCount = (String) SharedPreferencesUtils.getParam(this, "userInfo", "fansNum", "");
        focusCount = (String) SharedPreferencesUtils.getParam(this, "userInfo", "focusNum", "");
        liveCount = (String) SharedPreferencesUtils.getParam(this, "userInfo", "liveCounts", "");
        // These lookups need the layout from initContentView to be set already;
        // loadUserInfoFromPrefs and bindListeners below dereference the views found here.
        nicknameView = (TextView) findViewById(R.id.nickname);
        signView = (TextView) findViewById(R.id.sign);
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        settingButton = (ImageView) findViewById(R.id.settings_button);
        followCountText = (TextView) findViewById(R.id.follow_count);
        fansCountText = (TextView) findViewById(R.id.fans_count);
        moneyView = (TextView) findViewById(R.id.money_view);
        extraButton = (ImageView) findViewById(R.id.extra_button);
        levelIcon = (ImageView) findViewById(R.id.level_icon);
        likesText = (TextView) findViewById(R.id.likes_count);
        backButton = (ImageView) findViewById(R.id.back_button);
        // Each count is followed by a label line on a second row of the same TextView.
        followCountText.setText(focusCount + "\n关注");
        fansCountText.setText(fansCount + "\n粉丝");
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_viewpager);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        // Cached values are shown first; onResume then starts the network refresh.
        loadUserInfoFromPrefs();
        bindListeners();
    }

    /**
     * Wires click handling and the pager. It must run after initViews, because every view it
     * touches is looked up there.
     */
    @Override
    public void bindListeners() {
        settingButton.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // ViewPagerAdapter reads peopleId, userId and tabLayout from this activity only when the
        // pager asks for a page, so those fields must be set before the first page is built.
        pagerAdapter = new ViewPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setAdapter has to come before this call, because SlidingTabLayout builds its tabs from
        // the pager adapter's page titles.
        tabLayout.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }
        });

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
        }
        // Binding the same ViewPager again rebuilds the tabs from the adapter.
        tabLayout.setViewPager(viewPager);
        followCountText.setOnClickListener(this);
        fansCountText.setOnClickListener(this);
        moneyView.setOnClickListener(this);
        extraButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void registerActivity() {
        // Adds this activity to the application's activity list held by MyAapplication.
        MyAapplication.getInstance().addActivity(this);
    }

    @Nullable
    @Override
    public ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        return null;
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Nullable
    @Override
    public Intent getSupportParentActivityIntent() {
        return null;
    }

    @Override
    public void onFragmentDismiss() {

    }

    /**
     * Only the ids listed below have a case; a click from any other registered view, such as
     * infoLayout or extraButton, does nothing here.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.follow_count:
                intent = new Intent(this, AttentionAndFansActivity.class);
                // The follow and fans counts open the same screen with personType 0; queryType is
                // 1 for the follow count and 0 for the fans count.
                intent.putExtra("personType", 0);
                intent.putExtra("queryType", 1);
                startActivity(intent);
                break;
            case R.id.back_button:
                finish();
                break;
            case R.id.fans_count:
                intent = new Intent(this, AttentionAndFansActivity.class);
                intent.putExtra("personType", 0);
                intent.putExtra("queryType", 0);
                startActivity(intent);
                break;
            case R.id.settings_button:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.money_view:
                startActivity(new Intent(this, MoneyInfoActivity.class));
                break;
            case R.id.avatar:
                startActivity(new Intent(this, EditInfoActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
    }

    /**
     * Only items whose state is 1 open ShowLiveActivity, with the whole Live object passed under
     * the "Living" key; taps on items in any other state are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (liveList.get(position).getState() == 1) {
            Intent intent = new Intent(this, ShowLiveActivity.class);
            intent.putExtra("Living", liveList.get(position));
            Log.e("roomid", liveList.get(position).getChatroomId());
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Runs on every return to the foreground, for example after EditInfoActivity, so the header
     * shows the latest server data each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserInfoThread t = new getUserInfoThread(this);
        new Thread(t).start();
    }

    /**
     * Listens for the end of the first flip half and then queues the second half.
     */
    static final class DisplayNextView implements Animation.AnimationListener {
        private final int position;
        private ImageView view;
        final ActivityMe activity;

        DisplayNextView(ActivityMe _this, int position, ImageView view) {
            this.activity = _this;
            this.position = position;
            this.view = view;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posting to the row's message queue starts the next animation after this callback
            // returns, not inside the one that just ended.
            activity.currentItemView.post(new SwapViews(activity,position, view));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Second flip half: it changes the icon while the row is turned, then rotates from -720 to
     * -1440 with deceleration, so the new icon appears as the flip finishes.
     */
    static final class SwapViews implements Runnable {
        private final int position;
        private ImageView view;
        final ActivityMe activity;

        public SwapViews(ActivityMe _this, int position, ImageView view) {
            this.activity = _this;
            this.position = position;
            this.view = view;
        }

        public void run() {
            final float centerX = activity.currentItemView.getWidth() / 2.0f;
            final float centerY = activity.currentItemView.getHeight() / 2.0f;
            Rotate3dAnimation rotation;
            // A flag of 1, set by the unsubscribe path, shows rr_subed; any other value, including
            // 0 from the subscribe path, shows rr_nosub.
            if (position == 1) {
                rotation = new Rotate3dAnimation(-720, -1440, centerX, centerY, 310.0f, false);
                view.setImageResource(R.drawable.rr_subed);
            } else {
                rotation = new Rotate3dAnimation(-720, -1440, centerX, centerY, 310.0f, false);
                view.setImageResource(R.drawable.rr_nosub);
            }
            rotation.setDuration(200);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            activity.currentItemView.startAnimation(rotation);
        }
    }

    /**
     * A FragmentStatePagerAdapter with two fixed pages; index 0 is MyLive and every other index
     * falls to Collection.
     */
    static class ViewPagerAdapter extends FragmentStatePagerAdapter {
            final ActivityMe activity;

            public ViewPagerAdapter(ActivityMe activity,FragmentManager fm) {
                super(fm);
                this.activity=activity;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        // Fragments get the activity and tabLayout so that the page can reach them
                        // later; the values are read when the page is created.
                        return MyLive.newInstance(activity.peopleId, 0, activity, activity.tabLayout, true);
                    default:
                        return Collection.newInstance(activity.userId, 0, activity, activity.tabLayout, true);
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page 0's title carries liveCount in brackets, e.g. "3" gives a title ending in
                // "(3)"; an empty liveCount gives "()".
                return position == 0 ? "我的直播(" + activity.liveCount + ")" : "我的收藏";
            }
        }

    /**
     * Builds the user-info URL off the main thread and hands it to requestUserInfo, whose callback
     * reports back through handler message 4.
     */
    static class getUserInfoThread implements Runnable {
        final ActivityMe activity;
        public getUserInfoThread(ActivityMe _this) {
            activity=_this;
        }

        @Override
        public void run() {
            String url;
            try {
                // userId goes in as both the userId and id parameters. Parsing it first means an
                // empty or non-numeric value, such as the "" default when no user is stored,
                // throws here.
                url =  "http://203.0.113.10/user?userId=" + Integer.parseInt(activity.userId) + "&id=" +  Integer.parseInt(activity.userId);
            } catch (NumberFormatException e) {
                // With no valid numeric id, no request is sent and the header keeps the cached
                // values.
                return;
            }
            try {
                activity.requestUserInfo(url);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Log.e("log", "发出取消请求");
        }
    }

    /**
     * Sends one subscribe request; the liveId must be set before run, since the form includes it
     * as given.
     */
    static class subscribeThread implements Runnable {
        final ActivityMe activity;
            private int position;
            private String liveId;
            subscribeThread(ActivityMe _this) {
                activity=_this;
            }
            public void setPosition(int position) {
                this.position = position;
            }

            public void setLiveId(String liveId) {
                this.liveId = liveId;
            }

            @Override
            public void run() {
                    try {
                        FormEncodingBuilder builder = new FormEncodingBuilder();
                        // The form carries userId, liveId and accessToken; postForm's callback
                        // then reports the outcome as message 5 or 7.
                        builder.add("userId", activity.userId)
                                .add("liveId", liveId).add("accessToken",activity.accessToken);
                        Log.e("sub", "订阅请求");
                            activity.postForm("http://203.0.113.10/liveSubscribe", builder);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                }
            }
        }

    /**
     * Sends one unsubscribe request; the outcome comes back through sendUnsubscribe as message 6
     * or 8, or as a log line only for a non-successful HTTP status.
     */
    static class unsubscribeThread implements Runnable {
        final ActivityMe activity;
            private int position;
            private String liveId;
            unsubscribeThread(ActivityMe _this) {
                activity=_this;
            }
            public void setPosition(int position) {
                this.position = position;
            }
            public void setLiveId(String liveId) {
                this.liveId = liveId;
            }

            @Override
            public void run() {
                // The DELETE carries no body, so accessToken, userId and liveId all go in the
                // query string, joined without URL encoding.
                String url =  "http://203.0.113.10/liveSubscribe?accessToken="+ activity.accessToken+
                        "&userId="+ activity.userId +
                        "&liveId="+liveId;
                try {
                    Log.e("sub", "取消订阅请求");
                    activity.sendUnsubscribe(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
}
