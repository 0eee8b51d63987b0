/*
 * Shows the end-of-live screen for a viewer, with the host's name, avatar, cover image, title and
 * duration, and buttons to follow, collect, report, tip, open the host's link or leave. Its data
 * first comes from the launching intent (a Live and a PeopleDetails) in initData and is then
 * refreshed from the server: getStateThread reloads the live info and onResume reloads the host's
 * details. Each action starts a plain Thread whose run method enqueues an OkHttp request. Results
 * come back through runOnUiThread or through the shared handler, whose message codes update icons,
 * the collected flag and the link button. When the stored user type is "3", every button except
 * exit posts LiveEventMsg("1") and closes the screen instead of acting.
 */
package tv.taldalin.sport.activity.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.WatchLiveActivity;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.config.Constants;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.event.LiveEventMsg;
import tv.taldalin.sport.utils.DateUtil;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.MyCornerDialog;

public class LiveFinAudience extends BaseActivity implements View.OnClickListener {
    /**
     * Read from preferences in initUserInfo and sent with the follow, unfollow and collect
     * requests.
     */
    String accessToken;
    /**
     * Starts as the intent's "live" extra and is replaced by the server copy in getLiveInfo; it is
     * also what the payment screens receive.
     */
    Live live;
    /**
     * Starts as the intent's "person" extra; getUserInfo replaces it on an OkHttp callback thread
     * before sending message 4, which reads it.
     */
    PeopleDetails details;
    /**
     * Decides whether follow_button unfollows or follows; set from live, from handler case 6 and
     * from the follow callbacks.
     */
    boolean following;
    /**
     * Copied once from the intent's live in initData; it is not updated when getLiveInfo replaces
     * live.
     */
    int liveId;
    /**
     * Decides whether LiveCollectThread cancels or adds the collection; changed only by handler
     * cases 0 and 2.
     */
    boolean collected;
    /**
     * Reassigned every time the report dialog is built.
     */
    private RadioGroup reasonGroup;
    /**
     * Keeps its last value, 0 at first, if the user confirms a report without checking a reason.
     */
    int complainReason;//举报原因
    String complainContent;//举报内容
    String netUrl;
    private String title;
    @InjectView(R.id.time_text) TextView time;
    @InjectView(R.id.one_button) TextView one;
    @InjectView(R.id.other_button)     TextView other;
    @InjectView(R.id.five_button)  TextView five;
    @InjectView(R.id.net_link_button)
    Button netLink;
    @InjectView(R.id.time_layout)RelativeLayout rlTime;
    @InjectView(R.id.exit_layout) RelativeLayout butExit;
    @InjectView(R.id.head_image)
    CircleImageView     headHost;
    @InjectView(R.id.hostName_text)
    TextView nameHost;
    @InjectView(R.id.longTime_text)
        TextView tvLongTime;
    @InjectView(R.id.follow_button)
    ImageView followAudec;
    @InjectView(R.id.donation_text)
        TextView donation;
    @InjectView(R.id.finish_text) TextView tvFinish;
    @InjectView(R.id.backgroud_layout)
    RelativeLayout rlBg;
    @InjectView(R.id.background_image)
    ImageView imBg;
    @InjectView(R.id.theme_text)
        TextView theme;
    @InjectView(R.id.report_button)
    Button                 report;
    @InjectView(R.id.collect_button)
    ImageView collection;
    private String photo;
    String userId;
    private String nickName;
    /**
     * The handler's cases use these numbers 0 to 4 as literals. Case 6, the follow-state refresh,
     * has no named constant.
     */
    private final int collectSuccess = 0;
    private final int collectFailed = 1;
    private final int cancelCollectSuccess = 2;
    private final int cancelCollectFailed = 3;
    private final int userInfoLoaded = 4;
    /**
     * A Handler built without a Looper binds to the constructing thread, here the activity's main
     * thread, so messages sent from OkHttp callbacks are handled on the UI thread.
     */
    Handler        handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Sends a local broadcast with a custom action to receivers inside the app, then
                // swaps the icon and sets the flag so the next click cancels instead.
                case 0: {
                    LogUtils.debug("\u6536\u85cf\u76f4\u64ad", "success");
                    Toast.makeText(LiveFinAudience.this, "\u6536\u85cf\u76f4\u64ad\u6210\u529f", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("android.intent.action.collect.tome");
                    LocalBroadcastManager.getInstance(LiveFinAudience.this).sendBroadcast(intent);
                    collection.setBackgroundResource(R.drawable.icon_collect_cancel);
                    collected = true;
                    break;
                }
                // On failure the flag and icon stay as they were, so the next click tries the same
                // operation again.
                case 1:
                    LogUtils.debug("\u6536\u85cf\u76f4\u64ad", "failed");
                    break;
                case 2: {
                    LogUtils.debug("\u53d6\u6d88\u6536\u85cf\u76f4\u64ad", "success");
                    collection.setBackgroundResource(R.drawable.icon_collect);
                    Intent intent = new Intent("android.intent.action.collect.tome");
                    LocalBroadcastManager.getInstance(LiveFinAudience.this).sendBroadcast(intent);
                    collected = false;
                    break;
                }
                case 3:
                    LogUtils.debug("\u53d6\u6d88\u6536\u85cf\u76f4\u64ad", "failed");
                    break;
                // details has just been replaced by getUserInfo. A null url or "0" means there is
                // no link, so the button is hidden.
                case 4: {
                    details.getUrl();
                    if (details.getUrl() == null || details.getUrl().equals("0")) {
                        netLink.setVisibility(View.GONE);
                        break;
                    }
                    netLink.setText(details.getTitle());
                    netUrl = details.getUrl();
                    netLink.setVisibility(View.VISIBLE);
                    break;
                }
                // Re-reads the follow state from the live just refreshed by getLiveInfo, so the
                // button matches the server.
                case 6: {
                    following = live.isFollow();
                    if (following) {
                        followAudec.setBackgroundResource(R.drawable.icon_follow_cancel);
                        break;
                    }
                    followAudec.setBackgroundResource(R.drawable.icon_follow);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    @Override
    public void initViews() {
        // Registers with EventBus so onEventMainThread receives LiveEventMsg; onDestroy
        // unregisters.
        setContentView(R.layout.dialog_livefin_audience);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        MyAapplication.getInstance().addActivity(this);
    }

    /**
     * POSTs userId, the host's id and accessToken as a form. Only a 2xx reply sets following and
     * the icon, on the UI thread; network failures are ignored.
     */
    void addFollow(String url) {
        RequestBody body = new FormEncodingBuilder().add("userId", userId).add("toUserId", String.valueOf(live.getUserId()))
                .add("accessToken", accessToken).build();
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            following = true;
                            followAudec.setBackgroundResource(R.drawable.icon_follow_cancel);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        live = (Live) intent.getSerializableExtra("live");
        details = (PeopleDetails) intent.getSerializableExtra("person");
        title = details.getTitle();
        long lng = (long) details.getLng();
        // A title of "0" is treated the same as a missing one.
        if (title == null || title.equals("0")) {
            netLink.setVisibility(View.GONE);
        } else {
            netLink.setText(title);
            netLink.setVisibility(View.VISIBLE);
        }
        following = live.isFollow();
        liveId = live.getLiveId();
        userId = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "userId", (Object) "");
        // Must come after liveId and userId are set just above, because getStateThread builds its
        // query from both.
        new Thread(new getStateThread()).start();
        // Defaults to false when the extra is absent, which takes the hidden-time branch below.
        boolean isFinish = intent.getBooleanExtra("isFinish", false);
        if (following) {
            followAudec.setBackgroundResource(R.drawable.icon_follow_cancel);
        } else {
            followAudec.setBackgroundResource(R.drawable.icon_follow);
        }
        collected = live.isCollect();
        if (collected) {
            collection.setBackgroundResource(R.drawable.icon_collected);
        } else {
            collection.setBackgroundResource(R.drawable.icon_collect);
        }
        nameHost.setText(live.getNickName());
        // The avatar is loaded only for a non-empty address; otherwise the layout's own image
        // stays.
        if (live.getPhoto() != null && !live.getPhoto().equals("")) {
            Picasso.with(this).load(live.getPhoto()).placeholder(R.drawable.defaultavatar).error(R.drawable.defaultavatar_failed).into(headHost);
        }
        if (live.getImg() != null && !live.getImg().equals("")) {
            Picasso.with(this).load(live.getImg()).placeholder(R.drawable.live_bg_default).error(R.drawable.live_bg_default).into(imBg);
        }
        theme.setText(live.getTitle());
        // Both branches hide netLink, so the link shown a few lines above ends up hidden until
        // handler case 4 shows it again.
        if (isFinish) {
            rlTime.setVisibility(View.VISIBLE);
            netLink.setVisibility(View.GONE);
            report.setVisibility(View.VISIBLE);
        } else {
            rlTime.setVisibility(View.GONE);
            netLink.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a DELETE with no body; DeleteThread puts userId, toUserId and accessToken in the
     * query. Only a 2xx reply clears following and resets the icon.
     */
    public void deleteFollow(String url) {
        OkHttpUtil.enqueue(new Request.Builder().url(url).delete().build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            following = false;
                            followAudec.setBackgroundResource(R.drawable.icon_follow);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initListener() {
            one.setOnClickListener(this);
            five.setOnClickListener(this);
            other.setOnClickListener(this);
            butExit.setOnClickListener(this);
            followAudec.setOnClickListener(this);
            report.setOnClickListener(this);
            collection.setOnClickListener(this);
            netLink.setOnClickListener(this);
    }

    /**
     * GETs the live info and parses the whole body as a Live. Only a reply whose responseCode is
     * "200" is used; network failures are only logged.
     */
    public void getLiveInfo(String url) {
        OkHttpUtil.enqueue(new Request.Builder().url(url).get().build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("log", "\u76f4\u64ad\u4fe1\u606f\u8bf7\u6c42\u5931\u8d25=" + e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    // live is replaced only when the code is "200", so later reads of live keep
                    // the intent's data otherwise.
                    final Live info = (Live) gson.fromJson(response.body().string(), new TypeToken<Live>() {
                    }.getType());
                    if (info.getResponseCode().equals("200")) {
                        live = info;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Case 6 runs after this Runnable returns, and by then live
                                // already holds the refreshed copy it reads.
                                handler.sendEmptyMessage(6);
                                tvLongTime.setText(DateUtil.formatDuration(live.getDuration()));
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void initUserInfo() {
        // Each value falls back to an empty string when the "userInfo" preferences lack it.
        photo = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "photo", (Object) "");
        nickName = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "nickName", (Object) "");
        accessToken = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "accessToken", (Object) "");
    }

    /**
     * Plain GET. Success maps to message 0, and both a network failure and a non-2xx reply map to
     * message 1.
     */
    void collectLive(String url) {
        OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Same URL shape as collectLive. Success maps to message 2, and any failure maps to message 3.
     */
    void cancelCollectLive(String url) {
        OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    void complain(String url) {
        // complainType is always "0" here. complainReason is the checked RadioButton's position
        // in the group.
        RequestBody body = new FormEncodingBuilder().add("userId", userId).add("complainType", "0")
                .add("toUserId", "" + live.getUserId()).add("complainReason", "" + complainReason).add("complainContent", complainContent).build();
        // On success only a toast is shown; failures produce no feedback.
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LiveFinAudience.this, "\u4e3e\u62a5\u6210\u529f", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Parses the body straight into details off the main thread, then hands off to handler case 4
     * to update the link button on the UI thread.
     */
    public void getUserInfo(String url) {
        OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    details = gson.fromJson(response.body().string(), PeopleDetails.class);
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * The user type is read from preferences on every click, so a change saved elsewhere applies
     * at once.
     */
    @Override public void onClick(View view) {
        String type = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "type", (Object) "");
    switch (view.getId()) {
            case R.id.report_button:
                // Builds a fresh report dialog and listeners on each tap; confirming sends the
                // complaint on a new thread.
                if (!type.equals("3")) {
                    View reportView = LayoutInflater.from(this).inflate(R.layout.dialog_report, null);
                    final MyCornerDialog reportDialog = new MyCornerDialog(this, 0, 0, reportView, R.style.dialog_style);
                    reportDialog.show();
                    TextView confirmView = (TextView) reportView.findViewById(R.id.report_confirm);
                    TextView cancelView = (TextView) reportView.findViewById(R.id.report_cancel);
                    final EditText contentText = (EditText) reportView.findViewById(R.id.report_content);
                    reasonGroup = (RadioGroup) reportView.findViewById(R.id.reason_type);
                    reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Stores the checked view's position among the group's children. With
                            // three buttons, checking the third gives 2; any non-button children
                            // before it are counted too.
                            complainReason = group.indexOfChild(group.findViewById(checkedId));
                            complainContent = contentText.getText().toString().trim();
                        }
                    });
                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportDialog.dismiss();
                        }
                    });
                    // Reads the text again on confirm, because the user may edit it after picking
                    // a reason and the change listener only captured it at that moment.
                    confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportDialog.dismiss();
                            complainContent = contentText.getText().toString().trim();
                            ComplainThread thread = new ComplainThread();
                            new Thread(thread).start();
                        }
                    });
                    break;
                }
                EventBus.getDefault().post(new LiveEventMsg("1"));
                finish();
                break;
            case R.id.exit_layout:
                // Result code 2 reaches the previous screen only if it started this one with
                // startActivityForResult; exit ignores the user type.
                setResult(2, new Intent(this, WatchLiveActivity.class));
                finish();
                break;
            case R.id.follow_button:
                if (!type.equals("3")) {
                    // Unfollows when currently following, otherwise follows; the flag only flips
                    // when the server replies with success.
                    if (following) {
                        new Thread(new DeleteThread()).start();
                        break;
                    }
                    new Thread(new addThread()).start();
                    break;
                }
                EventBus.getDefault().post(new LiveEventMsg("1"));
                finish();
                break;
            case R.id.net_link_button:
                if (!type.equals("3")) {
                    // Prepends the scheme and hands the address to any app that handles VIEW
                    // intents.
                    Uri uri = Uri.parse("http://" + netUrl);
                    startActivity(new Intent("android.intent.action.VIEW", uri));
                    break;
                }
                EventBus.getDefault().post(new LiveEventMsg("1"));
                finish();
                break;
            case R.id.collect_button:
                if (!type.equals("3")) {
                    LiveCollectThread thread = new LiveCollectThread();
                    new Thread(thread).start();
                    break;
                }
                EventBus.getDefault().post(new LiveEventMsg("1"));
                finish();
                break;
            case R.id.one_button:
                // The analytics event is logged before the type check, so type "3" users are
                // counted too.
                MobclickAgent.onEvent(this, "pay_money_event");
                if (!type.equals("3")) {
                    Intent intent = new Intent(this, PayMethod.class);
                    // The 100 and 500 buttons open PayMethod with a fixed bounty extra; the other
                    // button opens PayOther with only the live.
                    intent.putExtra("bounty", 100);
                    intent.putExtra("live", live);
                    startActivity(intent);
                    break;
                }
                EventBus.getDefault().post(new LiveEventMsg("1"));
                finish();
                break;
            case R.id.other_button:
                MobclickAgent.onEvent(this, "pay_money_event");
                if (!type.equals("3")) {
                    Intent intent = new Intent(this, PayOther.class);
                    intent.putExtra("live", live);
                    startActivity(intent);
                    break;
                }
                EventBus.getDefault().post(new LiveEventMsg("1"));
                finish();
                break;
            case R.id.five_button:
                MobclickAgent.onEvent(this, "pay_money_event");
                if (!type.equals("3")) {
                    Intent intent = new Intent(this, PayMethod.class);
                    intent.putExtra("bounty", 500);
                    intent.putExtra("live", live);
                    startActivity(intent);
                    break;
                }
                EventBus.getDefault().post(new LiveEventMsg("1"));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injects the views again after the base class's onCreate has returned.
        ButterKnife.inject(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no LiveEventMsg reaches this finishing
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(LiveEventMsg msg) {
        // Only "0" closes this screen; the "1" that this screen posts itself is ignored here.
        if (msg.getMsg().equals("0")) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Reloads the host's details on every resume, for example after coming back from a payment
        // screen or the browser.
        super.onResume();
        getUserInfoThread thread = new getUserInfoThread();
        new Thread(thread).start();
    }

    // Loads the current live info (follow state, duration)
    class getStateThread implements Runnable {
        @Override
        public void run() {
            // Both values are appended as query parameters; liveId is the one copied from the
            // intent.
            getLiveInfo(Constants.URL_LIVE_INFO + "?liveId=" + liveId + "&userId=" + userId);
        }
    }

    class addThread implements Runnable {
        @Override
        public void run() {
            addFollow(Constants.URL_FOLLOW);
        }
    }

    class DeleteThread implements Runnable {
        @Override
        public void run() {
            // The relation to delete is given in the query string, because deleteFollow sends no
            // body.
            deleteFollow(Constants.URL_FOLLOW + "?userId=" + userId + "&toUserId=" + live.getUserId()
                    + "&accessToken=" + accessToken);
        }
    }

    // Toggles the collect state of the live
    class LiveCollectThread implements Runnable {
        @Override
        public void run() {
            String url = Constants.URL_COLLECT + "?userId=" + userId + "&liveId=" + liveId
                    + "&accessToken=" + accessToken;
            if (collected) {
                cancelCollectLive(url);
            } else {
                collectLive(url);
            }
        }
    }

    class getUserInfoThread implements Runnable {
        @Override
        public void run() {
            // Asks for the host's profile, taken from live, which may already be the server copy.
            getUserInfo(Constants.URL_USER_INFO + "?userId=" + live.getUserId());
        }
    }

    class ComplainThread implements Runnable {
        @Override
        public void run() {
            // The form fields are built in complain from the current field values.
            complain(Constants.URL_COMPLAIN);
        }
    }
}
