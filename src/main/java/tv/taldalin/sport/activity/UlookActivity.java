/*
 * Lets the user title and start a live broadcast. initData fills the title and optional event id
 * from the launching intent and reads the stored user id and token. A tap on the start button
 * checks the title and calls createLive, which posts a form; when the parsed Live carries a
 * nonzero live id, it passes that Live to ShowLiveActivity under "Living" and closes this screen.
 * The creating flag is shared by onClick and both request callbacks, so only one create request is
 * sent at a time.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * 开始直播: 输入标题, 在服务器上创建直播 (聊天室随之而来), 然后打开主播界面 ShowLiveActivity ("Living").
 * From a topic it comes with "liveTitle" and "eventId".
 */
public class UlookActivity extends BaseActivity implements View.OnClickListener {
    EditText titleInput;
    TextView startButton;
    private String userId;
    private String accessToken;
    private String eventId;
    /**
     * Set just before createLive and cleared in both callbacks; while it is true, further taps on
     * the start button send nothing.
     */
    boolean creating;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_ulook);
        // Adds this screen to the application object's activity collection.
        MyAapplication.getInstance().addActivity(this);
    }

    @Override
    public void findViews() {
        titleInput = (EditText) findViewById(R.id.et_live_title);
        startButton = (TextView) findViewById(R.id.tv_start_live);
    }

    @Override
    public void initData() {
        // Both values fall back to the empty string when nothing is stored, and they are sent
        // unchanged in the create form.
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
        // eventId and liveTitle are null when the screen is opened without them; a null title
        // leaves the field empty.
        eventId = getIntent().getStringExtra("eventId");
        String liveTitle = getIntent().getStringExtra("liveTitle");
        if (liveTitle != null) {
            titleInput.setText(liveTitle);
        }
    }

    @Override
    public void initListeners() {
        startButton.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_start_live:
                // Trimming makes a title of only spaces count as empty, so it is rejected with a
                // toast before any request.
                String title = titleInput.getText().toString().trim();
                if (title.isEmpty()) {
                    Toast.makeText(this, "请为您的直播添加标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!creating) {
                    creating = true;
                    createLive(title);
                }
                break;
        }
    }

    /** POST /live (state 1): 201 with the live opens the host screen. */
    void createLive(String title) {
        // state is always "1". eventId is added only when it is non-null and non-empty, so a start
        // without a topic sends no eventId field at all.
        FormEncodingBuilder form = new FormEncodingBuilder()
                .add("userId", userId)
                .add("accessToken", accessToken)
                .add("title", title)
                .add("state", "1");
        if (eventId != null && !eventId.isEmpty()) {
            form.add("eventId", eventId);
        }
        Request request = new Request.Builder().url("http://203.0.113.10/live").post(form.build()).build();
        OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {
                creating = false;
                Toast.makeText(UlookActivity.this, "创建直播失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                creating = false;
                // The same JSON shape carries either a created live or an error. A liveId of 0,
                // its default when absent, marks failure and shows responseMsg; for example, a
                // reply holding only responseCode and responseMsg parses to liveId 0 and shows
                // that message.
                Live live = new Gson().fromJson(response, Live.class);
                if (live == null || live.getLiveId() == 0) {
                    Toast.makeText(UlookActivity.this, live == null ? "创建直播失败" : live.getResponseMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(UlookActivity.this, ShowLiveActivity.class);
                intent.putExtra("Living", live);
                startActivity(intent);
                // Finishing here means going back from the host screen does not return to the
                // title form.
                finish();
            }
        });
    }
}
