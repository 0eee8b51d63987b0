/*
 * Runs an identity-verification form in which the user enters a name, ID card number, phone, SMS
 * code and a reason, then requests a code and submits the form. Network calls run on short-lived
 * background threads through OkHttpUtil.enqueue, and each outcome comes back as a numbered Message
 * to the single Handler, which runs the toasts, closing of the page and countdown on the main
 * thread. The code-request button is locked by a Timer that posts a tick every second, and that
 * countdown can be resumed from times kept in MyAapplication.codeTimeMap. Submission posts the
 * form together with the userId read from shared preferences in initData.
 */
package tv.taldalin.sport.activity.vip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/*
  身份认证界面
 */
public class SubmitVIPInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These view fields are only read through the Handler and listeners, so each must be bound
     * before initListeners runs.
     */
    TextView tvInfoTitle;
    EditText nameInput;
    LinearLayout trueNameLayout;
    EditText idCardInput;
    LinearLayout idCardLayout;
    EditText phoneInput;
    Button getCodeButton;
    LinearLayout userCallLayout;
    EditText codeInput;
    LinearLayout inputCodeLayout;
    EditText reasonInput;
    LinearLayout reasonLayout;
    Button submitButton;

    //倒计时时间
    private long countdownMillis = 60000;
    // 自定义显示剩余时间
    String countdownSuffix = "秒后重新获取";
    // 闲置文字显示
    String idleText = "点击获取验证码";

    ImageView backImage;
    TextView titleText;
    RelativeLayout titleLayout;

    //验证码结果存储key
    private final String timeKey = "time";
    /**
     * Key names used to read the two timestamps stored in the shared MyAapplication.codeTimeMap
     * when the page opens.
     */
    private final String ctimeKey = "ctime";

    Map<String, Long> timeCache = new HashMap<String, Long>();

    //定时器
    Timer timer;
    TimerTask timerTask;

    //验证码剩余的时间
    long remainingMillis;

    //判断是否是手机号的正则表达式
    public static boolean isValidPhone(String mobiles) {
        // Accepts exactly 11 digits whose first digit is 1 and second is 3 to 9, so a string
        // beginning 13 with nine more digits matches and one beginning 12 does not.
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    //name, IDcard, callphone, code, reason 内容填写
    String phone;
    private String userId,accessToken;

    private String realName;
    private String idCard;
    private String code;
    private String content;



    /**
     * Created on the main thread, so every what code sent from timer or network threads is handled
     * on the UI thread; codes 0 and 1 from the SMS request fall to the default branch.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    //弹出提示内容  提交身份确认
                    Toast.makeText(SubmitVIPInfoActivity.this,"您的认证申请已成功提交，我们将在24小时内审核",Toast.LENGTH_SHORT).show();

                    //关闭本页面
                    finish();
                    break;
                case 3:
                    //弹出提示内容  提交数据失败
                    Toast.makeText(SubmitVIPInfoActivity.this,"提交申请失败",Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    //改变按钮显示信息-------剩下多少秒
                    getCodeButton.setText(remainingMillis / 1000 + countdownSuffix);
                    remainingMillis -= 1000;
                    //倒计时结束闲置状态
                    if (remainingMillis < 0) {
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText(idleText);
                        stopTimer();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //创建定时任务
    final void startTimer() {
        // Only builds the Timer and task and resets remainingMillis; callers must still call
        // timer.schedule, and any remaining time they want must be set after this call because it
        // is overwritten here.
        remainingMillis = countdownMillis;
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                Log.e("countdown",remainingMillis/1000+"");
                Message message = new Message();
                message.what = 100;
                handler.sendMessage(message);
            }
        };
    }

    //销毁任务
    final void stopTimer() {
        // Both objects are dropped to null because a cancelled java.util.Timer can never schedule
        // again, so the next startTimer must build new ones.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_submit_info);
        ButterKnife.inject(this);
        // Resumes a countdown begun on an earlier visit: the value is current time minus both
        // stored values, and a zero or negative result means time is still left.
        if (MyAapplication.codeTimeMap!=null && MyAapplication.codeTimeMap.size()>0){
            long ctime = System.currentTimeMillis() - MyAapplication.codeTimeMap.get(ctimeKey) - MyAapplication.codeTimeMap.get(timeKey);
            // Clearing the map makes the stored times apply to one page opening only.
            MyAapplication.codeTimeMap.clear();
            if(ctime<=0){
                startTimer();
                // Set after startTimer, which would otherwise reset it to the full 60000; for
                // example a result of -25000 resumes the countdown at 25 seconds.
                remainingMillis = Math.abs(ctime);
                timer.schedule(timerTask, 0, 1000);
                getCodeButton.setText(ctime+countdownSuffix);
                getCodeButton.setEnabled(false);
            }
        }
    }

    @Override
    public void initViews() {


    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        //点击获取验证码事件
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 phone = phoneInput.getText().toString().trim();
                //判断拿到的手机号是否符合规范
                Boolean isNumber = isValidPhone(phone);

                // An invalid number only shows a toast, so no timer starts and the button stays
                // enabled.
                if (isNumber){
                    startTimer();
                    getCodeButton.setText(remainingMillis / 1000 + countdownSuffix);
                    // 设置按钮为不可用
                    getCodeButton.setEnabled(false);
                    // A delay of 0 makes the first tick, and so the first handler update, fire at
                    // once.
                    timer.schedule(timerTask, 0, 1000);

                    // The SMS request is started only after the countdown, so the button is locked
                    // even if the request fails.
                    Thread thred = new Thread(new GetSMSThread());
                    // 开启线程
                    thred.start();
                }else {
                    //提示消息-----手机号码不规范

                    Toast.makeText(SubmitVIPInfoActivity.this,"电话号码不规范",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the phone field again on this thread and posts it to the SMS endpoint; any exception
     * is printed and nothing is sent to the handler.
     */
    class GetSMSThread implements Runnable {

        @Override
        public void run() {
            try {
                //获取验证码
                phone = phoneInput.getText().toString().trim();
                requestSms("http://203.0.113.10"+"/sms", phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    void requestSms(final String url,final String phoneNumber) {
        //    点击获取验证码，获取验证码是否成功
        RequestBody body = new FormEncodingBuilder().add("phone", phone).build();
        Request request = new Request.Builder().url(url).post(body).build();

        // enqueue runs the call asynchronously, so the result reaches the page only through the
        // callback messages below.
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                //通知申请失败
                android.os.Message message1 = new android.os.Message();
                message1.what = 1;
                handler.sendMessage(message1);

            }

            @Override
            public void onResponse(Response response) {
                // Success (message 0) is sent only for status 200; any non-2xx status or transport
                // failure sends message 1.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        android.os.Message message = new android.os.Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                } else {
                    //通知申请失败---页面没有改变
                    android.os.Message message1 = new android.os.Message();
                    message1.what = 1;
                    handler.sendMessage(message1);
                }
            }
        });
    }

    @Override
    public void initData() {

        // Both values default to an empty string when nothing is stored under the userInfo
        // preferences.
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        accessToken = (String)SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only name, ID card and phone are checked for emptiness; the code and reason are sent
            // as entered, even when empty.
            case R.id.btn_Submit_Info:
                //获取填写的基础信息======================有提交信息之格式审核
                idCard = idCardInput.getText().toString().trim();
                phone = phoneInput.getText().toString().trim();
                code = codeInput.getText().toString().trim();
                realName = nameInput.getText().toString().trim();
                content = reasonInput.getText().toString().trim();
                //真实姓名填写判断
                if (realName == null || realName.equals("")){
                    Toast.makeText(this,"请输入真实姓名",Toast.LENGTH_SHORT).show();
                    return;
                }

                //身份证号码填写识别
                if (idCard == null || idCard.equals("")){
                    Toast.makeText(this,"请输入有效身份证号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                //手机号码填写判断
                if (phone == null || phone.equals("")) {
                    Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The upload runs off the main thread and its result returns through Handler codes
                // 2 and 3.
                Thread thred = new Thread(new subThread());
                // 开启线程
                thred.start();

                break;

            case R.id.iv_btn_back:
                finish();
                break;
        }

    }

    /**
     * An IOException from building or queuing the request is only logged with the target URL, so
     * the user sees no message.
     */
    class subThread implements Runnable {

        @Override
        public void run() {
            try {
                //提交认证信息
                submitInfo("http://203.0.113.10" + "/oauth");
            } catch (IOException e) {
                LogUtils.log("oauth", "http://203.0.113.10" + "/oauth");
            }
        }
    }


    /**
     * The form maps realName to nickName and phone to message, and always sends type 0.
     */
    void submitInfo(final String url) throws IOException {
        //提交认证信息
        RequestBody body = new FormEncodingBuilder()
                .add("userId",userId)
                .add("nickName", realName)
                .add("idCard", idCard)
                .add("message", phone)
                .add("content", content+"")
                .add("code", code)
                .add("type","0")
                .build();
        Request request = new Request.Builder().url(url).post(body).build();

        // A transport failure posts code 3, which shows the failure toast and leaves the form open
        // for another try.
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                //通知申请失败
                android.os.Message message1 = new android.os.Message();
                message1.what = 3;
                handler.sendMessage(message1);

            }

            @Override
            public void onResponse(Response response) {

                Gson gson = new Gson();
                if(response.isSuccessful()){
                    // Only status 201 posts code 2, which shows the success toast and closes the
                    // page; any other 2xx status posts nothing, and non-2xx statuses post code 3.
                    if(response.code() == 201){


                        android.os.Message changeStartStateMsg = new android.os.Message();
                        changeStartStateMsg.what = 2;
                        handler.sendMessage(changeStartStateMsg);

                    }
                }else {
                    //通知申请失败
                    android.os.Message message1 = new android.os.Message();
                    message1.what = 3;
                    handler.sendMessage(message1);
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

}
