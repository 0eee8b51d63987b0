/*
 * Shows a host the summary after a live broadcast ends, and tells the server the broadcast is
 * finished. initViews reads the ids, token, elapsed time and cover URL from the launching Intent,
 * shows the duration and cover, then starts a thread that sends a PUT request through finishLive.
 * The asynchronous callback stores the parsed reply in the shared field live and passes each
 * outcome to the handler as a message code; the handler fills the statistics views or shows a
 * toast. The share and exit buttons both close the screen, one after posting an EventBus event and
 * the other after setting a result code.
 */
package tv.taldalin.sport.activity.dialog;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import android.util.Log;

import java.io.IOException;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.ShowLiveActivity;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.event.LiveEventMsg;
import tv.taldalin.sport.utils.DateUtil;
import tv.taldalin.sport.utils.OkHttpUtil;

public class LiveFinHost extends BaseActivity implements View.OnClickListener {
    TextView timeView;
    TextView audienceView;
    TextView donationView;
    TextView loveView;
    TextView donationCountView;
    Button shareButton;
    RelativeLayout exitLayout;
    TextView titleView;
    ImageView backgroundView;

    private String chatroomId;
    private String userId;
    private String accessToken;
    String liveId;

    Live live;

    private long totalTime;
    private String imageUrl;
    /**
     * GET_LIVE is 1, the same value finishLive puts in message.what after a "200" reply, so that
     * reply reaches the first case below.
     */
    private static final int GET_LIVE = 0x1;
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");


    /**
     * The network callback touches no views and hands every outcome here by code: 1 fills the
     * statistics from live, 10 shows the server's message and 11 shows a network-failure toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_LIVE:
                    // The callback assigns live before it sends message 1, so live is set when
                    // this case runs.
                    titleView.setText(live.getTitle());
                    donationCountView.setText(live.getDuration() + "");
                    loveView.setText(String.valueOf(live.getLikes()));
                    audienceView.setText(live.getAudience() + "");
                    break;
                case 10:
                    // msg.obj holds the server's responseMsg; String.valueOf turns an absent
                    // message into the text "null" rather than failing.
                    Toast.makeText(LiveFinHost.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    Toast.makeText(LiveFinHost.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initContent() {
        setContentView(R.layout.host_live_finish);
        ButterKnife.inject(this);
        MyAapplication.getInstance().addActivity(this);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();

        // Missing int extras default to 0, so liveId and userId become "0" and the request targets
        // live 0; absent string extras leave chatroomId and accessToken null.
        liveId = String.valueOf(intent.getIntExtra("liveId", 0));
        userId = String.valueOf(intent.getIntExtra("useridId", 0));
        chatroomId = intent.getStringExtra("roomId");
        accessToken = intent.getStringExtra("accessToken");

        totalTime = intent.getLongExtra("totalTime", 0);
        timeView.setText(DateUtil.formatDuration(totalTime));

        imageUrl = intent.getStringExtra("img");
        // Only a non-empty URL is loaded, and the placeholder drawable is shown both while loading
        // and when loading fails.
        if (imageUrl != null && !imageUrl.equals("")) {
            Picasso.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.place_ground)
                    .error(R.drawable.place_ground)
                    .into(backgroundView);
        }
        // The thread only builds the URL and calls finishLive, which queues the request with
        // OkHttpUtil.enqueue instead of waiting for it.
        new Thread(new upLiveThread()).start();
    }

    void finishLive(String url) {
        // The form carries the user, chatroom, token and a fixed state of "2", sent as a PUT to
        // the live's URL.
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("state", String.valueOf(2))
                .add("chatroomId", chatroomId)
                .add("accessToken", accessToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .put(formBody)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(11);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                // A non-success HTTP status is sent as code 11, the same message as a failed
                // connection.
                if (response.isSuccessful()) {
                    live = gson.fromJson(response.body().string(), new TypeToken<Live>() {
                    }.getType());
                    // A null parse and a "500" code are only logged, leaving the statistics views
                    // unchanged; any other code, for example "403" with message "denied", shows
                    // "denied" through code 10.
                    if (live == null) {
                        Log.e("livefragment", "....................");
                    } else if (live.getResponseCode().equals("200")) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else if (live.getResponseCode().equals("500")) {
                        Log.e("videoInfoActivity", "连接服务器失败");
                    } else {
                        Message message = new Message();
                        message.what = 10;
                        message.obj = live.getResponseMsg();
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 11;
                    handler.sendMessage(message);
                }
            }
        });
    }

    // Reports the finished live (state 2) to the server and loads its statistics
    public class upLiveThread implements Runnable {

        @Override
        public void run() {
            // The live id is appended as the last path segment, so liveId "57" gives a URL ending
            // in /live/57.
            String url = "http://203.0.113.10/live/" + liveId;
            finishLive(url);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        shareButton.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Other components registered on the default EventBus receive LiveEventMsg("1");
                // this screen then closes without setting a result.
                EventBus.getDefault().post(new LiveEventMsg("1"));
                finish();
                break;
            case R.id.host_exit:
                // Result code 2 tells the activity that started this screen that the host chose to
                // exit.
                setResult(2, new Intent(this, ShowLiveActivity.class));
                finish();
                break;
        }
    }
}
