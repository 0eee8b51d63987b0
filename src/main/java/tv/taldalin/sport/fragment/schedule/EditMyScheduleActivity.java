/*
 * Screen for editing a scheduled live. initContentView reads the Live extra and the stored user id
 * and token, and initViews fills the form from that Live, so it has to run after initContentView.
 * reserved holds the chosen start time and is the single source for both the time label and the
 * saved value. save checks the title and time, blocks a second submit with saving, sends the form
 * as a PUT and, on a "200" response code, broadcasts ACTION_SCHEDULE_CHANGED locally and closes.
 */
package tv.taldalin.sport.fragment.schedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.util.Calendar;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.DateUtil;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * 编辑我的预告: 改标题, 简介, 地点和开播时间, 保存到服务器 (PUT /live/{liveId}).
 * 保存后广播"changemyschedule.tore", 预告列表随之刷新.
 */
public class EditMyScheduleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent only through LocalBroadcastManager, so receivers must register with that manager, not
     * with a Context, to see it.
     */
    public static final String ACTION_SCHEDULE_CHANGED = "android.intent.action.changemyschedule.tore";

    private Live live;
    private String userId;
    private String accessToken;
    /**
     * Start time in epoch milliseconds. It changes only through setReserved, so the label and the
     * saved value never drift apart.
     */
    private long reserved;
    /**
     * True while a save request is in flight. Both callbacks clear it, so a failed save can be
     * tried again.
     */
    private boolean saving;

    private ImageView backImage;
    private EditText titleEdit;
    private EditText describeEdit;
    private EditText addrEdit;
    private TextView timeText;
    private TextView saveButton;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_edit_my_schedule);
        // getExtras is dereferenced directly, so the activity must be started with a Serializable
        // Live under "live"; otherwise this throws.
        live = (Live) getIntent().getExtras().getSerializable("live");
        // Missing stored values fall back to empty strings, which go into the form as they are.
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
    }

    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_edit_schedule_back);
        titleEdit = (EditText) findViewById(R.id.et_edit_schedule_title);
        describeEdit = (EditText) findViewById(R.id.et_edit_schedule_describe);
        addrEdit = (EditText) findViewById(R.id.et_edit_schedule_addr);
        timeText = (TextView) findViewById(R.id.tv_edit_schedule_time);
        saveButton = (TextView) findViewById(R.id.tv_edit_schedule_save);
        titleEdit.setText(live.getTitle());
        describeEdit.setText(live.getDescribe());
        addrEdit.setText(live.getAddr());
        // Goes through setReserved so the field and the label start in step.
        setReserved(live.getReserved());
    }

    @Override
    public void setListeners() {
        backImage.setOnClickListener(this);
        timeText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void setReserved(long millis) {
        reserved = millis;
        // formatDate takes the milliseconds as a string. The pattern stops at minutes, matching
        // pickTime, which zeroes seconds.
        timeText.setText(DateUtil.formatDate(String.valueOf(millis), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_schedule_back:
                finish();
                break;
            case R.id.tv_edit_schedule_time:
                pickTime();
                break;
            case R.id.tv_edit_schedule_save:
                save();
                break;
        }
    }

    /** 先选日期再选时刻 */
    private void pickTime() {
        // Seeded from reserved so both dialogs open on the currently chosen date and time.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reserved);
        // Calendar and DatePickerDialog both count months from 0, so MONTH passes straight through
        // in both directions.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Hour and minute keep their old values until the time dialog sets them. If that
                // dialog is dismissed, reserved stays unchanged, because only onTimeSet calls
                // setReserved.
                calendar.set(year, month, day);
                // The final true opens a 24-hour clock, matching the HH in the label pattern.
                new TimePickerDialog(EditMyScheduleActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // Seconds and milliseconds are zeroed so the saved value is a whole
                        // minute, the same as the label shows.
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        setReserved(calendar.getTimeInMillis());
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        // The title is trimmed first, so whitespace alone counts as empty.
        if (title.isEmpty()) {
            Toast.makeText(this, "请输入直播标题", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked against the clock at save time, so a time picked earlier can fall into the past
        // while the screen stays open and is then rejected.
        if (reserved <= System.currentTimeMillis()) {
            Toast.makeText(this, "开播时间要晚于现在", Toast.LENGTH_SHORT).show();
            return;
        }
        // This check comes after validation, so invalid input still shows its toast while a
        // request is pending.
        if (saving) {
            return;
        }
        saving = true;
        // describe and addr may be empty; only the title is required.
        FormEncodingBuilder form = new FormEncodingBuilder()
                .add("userId", userId)
                .add("accessToken", accessToken)
                .add("title", title)
                .add("describe", describeEdit.getText().toString().trim())
                .add("addr", addrEdit.getText().toString().trim())
                .add("reserved", String.valueOf(reserved));
        // The live id goes in the path, and the form body carries the edited fields and the
        // credentials.
        Request request = new Request.Builder()
                .url("http://203.0.113.10/live/" + live.getLiveId())
                .put(form.build())
                .build();
        OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {
                saving = false;
                Toast.makeText(EditMyScheduleActivity.this, "网络连接有问题哦，请检查后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                // Cleared first so that a rejected save can be retried.
                saving = false;
                // Stays null when the body is not JSON, and Gson also returns null for an empty
                // body, so both cases fall into the failure branch.
                Live saved = null;
                try {
                    saved = new Gson().fromJson(response, Live.class);
                } catch (RuntimeException e) {
                    // 不是JSON: 按失败处理
                }
                // Success is judged by the body's responseCode, compared as a string, not by the
                // HTTP status.
                if (saved != null && "200".equals(saved.getResponseCode())) {
                    Toast.makeText(EditMyScheduleActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // Broadcast before finish, so listeners hear of the change as this screen
                    // closes.
                    LocalBroadcastManager.getInstance(EditMyScheduleActivity.this)
                            .sendBroadcast(new Intent(ACTION_SCHEDULE_CHANGED));
                    finish();
                } else {
                    // Prefers the server's message and falls back to a generic text when the body
                    // did not parse or had no message.
                    String message = saved == null || saved.getResponseMsg() == null ? "保存失败" : saved.getResponseMsg();
                    Toast.makeText(EditMyScheduleActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
