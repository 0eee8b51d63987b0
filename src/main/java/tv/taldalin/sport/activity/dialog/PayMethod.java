/*
 * Runs a tip payment for a live stream. The amount and the Live arrive in the Intent, the user
 * picks WeChat Pay or Alipay, and BCPay is asked to charge that amount under a time-based bill
 * number. The BCPay callback reports any non-success result to the main-thread handler, or on
 * success starts a background submission of the tip record to the server. The server's HTTP status
 * is then turned into a handler message, and a 201 opens PayFinish and closes this dialog.
 * paymentPlatform, billNo and money are shared by the click, the payment request and the server
 * submission.
 */
package tv.taldalin.sport.activity.dialog;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.event.LiveEventMsg;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

public class PayMethod extends BaseActivity implements View.OnClickListener{
    TextView donationView;
    RadioButton weixinRadio;
    RadioButton zhifubaoRadio;
    RadioButton unionpayRadio;
    TextView cancelButton;
    TextView payOkButton;
    RadioGroup payTypeGroup;

    Live live;

    private int bounty;
    private String photo,userId,nickName,accessToken;
    private AVIMClient imClient;
    private AVIMConversation conversation;

    /**
     * The chosen channel is also sent to the server as paymentPlatform. 50 is WeChat Pay, the
     * default, which matches the radio checked in initListeners; 51 is Alipay. The pay branch of
     * onClick handles only these two values.
     */
    private int paymentPlatform = 50;//50微信支付  51 支付宝

    /**
     * Extra parameters passed with each BCPay request. The maps are reused across taps, so each
     * put replaces the earlier value for the same key.
     */
    Map<String,String> weixinParams = new HashMap<>();
    Map<String,String> alipayParams = new HashMap<>();

    private String billNo;
    //打赏金额
    int money;

    /**
     * The pattern gives a 17-digit bill number made of year, month, day, hour, minute, second and
     * millisecond; two calls within the same millisecond yield the same number.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);

    @Override
    public void initLayout() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_pay_dialog);
        ButterKnife.inject(this);
    }

    @Override
    public void initExtras() {

    }

    @Override
    public void initListeners() {
        // WeChat Pay starts selected, which matches paymentPlatform's initial 50. onClick also
        // uses w_1 for the selected option and z_2 for the other one.
        weixinRadio.setOnClickListener(this);
        weixinRadio.setChecked(true);
        weixinRadio.setButtonDrawable(R.drawable.w_1);

        zhifubaoRadio.setOnClickListener(this);

        payOkButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // User identity is read from the userInfo preferences, with an empty string when a key is
        // absent. These values go into the BCPay parameters and the server form.
        photo = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        nickName = (String) SharedPreferencesUtils.getParam(this, "userInfo", "nickName", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");

        if (null == imClient) {
            // The client is created only once per activity instance, keyed by the userId read
            // above.
            imClient = AVIMClient.getInstance(userId);
        }

        Intent intent = getIntent();
        // bounty is 0 if the extra is missing. Coming from PayOther, it is the entered value times
        // 100, so 12.5 arrives as 1250. money is the copy used for the charge and for the server
        // record.
        bounty = intent.getIntExtra("bounty", 0);
        money = bounty;
        // live must be in the Intent: its chat room id is read at once, and its ids, nickname and
        // photo are used again on pay and after a successful submission.
        live = (Live) intent.getSerializableExtra("live");
        conversation = imClient.getConversation(live.getLchatroomId());
    }

    // 以当前时间生成订单号
    String createBillNo(){
        // The number is stored in the billNo field as well as returned, because submitPayment
        // later reads the field rather than taking a parameter.
        billNo = dateFormat.format(new Date());
        LogUtils.debug("money", billNo);
        return billNo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //微信支付
            case R.id.weixinpay:
                weixinRadio.setButtonDrawable(R.drawable.w_1);
                zhifubaoRadio.setButtonDrawable(R.drawable.z_2);
                paymentPlatform = 50;
                // Choosing a channel makes the pay button clickable again, undoing the disabled
                // state that a pay tap sets.
                payOkButton.setClickable(true);
                break;
            //支付宝支付
            case R.id.zhifubaopay:
                paymentPlatform = 51;
                zhifubaoRadio.setButtonDrawable(R.drawable.w_1);
                weixinRadio.setButtonDrawable(R.drawable.z_2);
                payOkButton.setClickable(true);
                break;
            //关闭支付界面
            case R.id.pay_cancle:
                finish();
                break;
            //打赏
            case R.id.pay_ok:
                //防止用户重复点击造成多次打赏
                payOkButton.setClickable(false);
                // Both branches fill the same keys. A fresh bill number is written into the field
                // here, so the BCPay request and the later server submission carry the same
                // billNo.
                switch (paymentPlatform){
                    //微信支付
                    case 50:
                        weixinParams.put("userId", userId);
                        weixinParams.put("liveId", String.valueOf(live.getLiveId()));
                        weixinParams.put("paymentPlatform", String.valueOf(paymentPlatform));
                        weixinParams.put("toUserId", String.valueOf(live.getUserId()));
                        weixinParams.put("money", String.valueOf(money));

                        billNo = createBillNo();
                        weixinParams.put("billNo", billNo);

                        // The WeChat request is made only when the WeChat app is installed and
                        // supports payment; otherwise no request is sent.
                        if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
                            BCPay.getInstance(this).reqWXPaymentAsync("Sportcast打赏", money, billNo,
                                    weixinParams, payCallback);
                        }

                        break;
                    //支付宝支付
                    case 51:
                        alipayParams.put("userId", userId);
                        alipayParams.put("liveId", String.valueOf(live.getLiveId()));
                        alipayParams.put("paymentPlatform", String.valueOf(paymentPlatform));
                        alipayParams.put("toUserId", String.valueOf(live.getUserId()));
                        alipayParams.put("money", String.valueOf(money));

                        billNo = createBillNo();
                        alipayParams.put("billNo", billNo);

                        // Both channels use the same title and report through payCallback, with
                        // money passed unchanged as the amount.
                        BCPay.getInstance(this).reqAliPaymentAsync("Sportcast打赏", money, billNo,
                                alipayParams, payCallback);
                        break;
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        // WeChat payment is set up on every resume, before super.onResume, so it is in place
        // whenever the dialog comes to the foreground, including the first time.
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        super.onResume();
    }

    /**
     * As a field of the activity, this Handler binds to the thread that builds the activity, the
     * main thread, so messages from callbacks can touch views and show toasts. Codes: 1 cancelled,
     * 2 payment failed with msg.obj as the reason, 3 status unknown, 4 invalid, 5 tip recorded, 6
     * server 406, 7 server 415. Every case makes the pay button clickable again.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //取消支付
                case 1:
                    payOkButton.setClickable(true);
                    Toast.makeText(PayMethod.this, "您已取消支付", Toast.LENGTH_LONG).show();
                break;
                //支付失败
                case 2:
                    payOkButton.setClickable(true);
                    Toast.makeText(PayMethod.this, "支付失败, 原因: " + msg.obj, Toast.LENGTH_LONG).show();
                break;
                //订单状态未知
                case 3:
                    payOkButton.setClickable(true);
                    Toast.makeText(PayMethod.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    break;
                //无效操作
                case 4:
                    payOkButton.setClickable(true);
                    Toast.makeText(PayMethod.this, "无效操作", Toast.LENGTH_LONG).show();
                    break;
                //支付成功
                case 5:
                    payOkButton.setClickable(true);
                    // Posts LiveEventMsg("0") on the default EventBus, so any subscriber receives
                    // it after a successful tip.
                    EventBus.getDefault().post(new LiveEventMsg("0"));
                    Toast.makeText(PayMethod.this, "支付已到账，谢谢大爷赏钱", Toast.LENGTH_LONG).show();
                    break;
                //打赏失败
                case 6:
                    payOkButton.setClickable(true);
                    Toast.makeText(PayMethod.this, "亲，打赏失败了，请再试一次吧", Toast.LENGTH_LONG).show();
                    break;
                //支付失败
                case 7:
                    payOkButton.setClickable(true);
                    Toast.makeText(PayMethod.this, "亲，支付失败了，请再试一次吧", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    // 在后台线程向服务器提交支付结果
    public class checkPayThread implements Runnable {
        /**
         * Bill id from the BCPay result, empty until setPayId is called; it is sent to the server
         * as objectId.
         */
        private String payId;
        public checkPayThread() {
            payId = "";
        }
        public void setPayId(String payId) {
            this.payId = payId;
        }
        public void run() {
            // Runs on its own Thread, started from payCallback; submitPayment itself only enqueues
            // the request.
            submitPayment("http://203.0.113.10/pay", this.payId);
        }
    }

    // 支付结果回调
    BCCallback payCallback = new BCCallback() {

        @Override
        public void done(final BCResult bcResult) {

            final BCPayResult result = (BCPayResult) bcResult;

            // Only the exact strings SUCCESS, CANCEL, FAIL and UNKNOWN are recognised, and
            // anything else becomes message 4. Only SUCCESS goes on to the server; every other
            // result is shown through the handler, which re-enables the button.
            String payResult = result.getResult();
            if (payResult.equals("SUCCESS")) {
                checkPayThread thread = new checkPayThread();
                thread.setPayId(result.getId());
                (new Thread(thread)).start();
            } else if (payResult.equals("CANCEL")) {
                handler.sendEmptyMessage(1);
            } else if (payResult.equals("FAIL")) {
                Message message = new Message();
                message.what = 2;
                // Reason shown in the failure toast: an error message "X" with detail "Y" becomes
                // "X, Y".
                message.obj = result.getErrMsg() + ", " + result.getDetailInfo();
                handler.sendMessage(message);

            } else if (payResult.equals("UNKNOWN")) {
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(4);
            }
        }

    };

    // 向服务器提交打赏记录
    void submitPayment(String url,String payId) {

        // The form combines the stored user identity and the streamer taken from live. It adds the
        // money, billNo and paymentPlatform fields as they stand when this runs, plus the BCPay id
        // as objectId.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("nickName", nickName)
                .add("photo", photo)
                .add("liveId", String.valueOf(live.getLiveId()))
                .add("accessToken", accessToken)
                .add("paymentPlatform", String.valueOf(paymentPlatform))
                .add("toUserId", String.valueOf(live.getUserId()))
                .add("toUserNickName", live.getNickName())
                .add("toUserPhoto", live.getPhoto())
                .add("money", String.valueOf(money))
                .add("billNo", billNo)
                .add("objectId", payId)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) {
                // Only a 201 counts as success. Any other 2xx status sends no message, and neither
                // does any other code except 406 and 415.
                if (response.isSuccessful() && response.code() == 201) {
                    // Message 5 is queued to the main looper before the Runnable below, so the
                    // toast and the EventBus post happen before PayFinish starts.
                    handler.sendEmptyMessage(5);
                    LogUtils.info("pay", "支付成功");
                    // Starting PayFinish and finishing are posted to the UI thread, which keeps
                    // them in order after message 5.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // PayFinish receives the streamer's nickname, the tip amount and the
                            // chat room id.
                            Intent intent = new Intent(PayMethod.this, PayFinish.class);
                            intent.putExtra("toUser", live.getNickName());
                            intent.putExtra("bounty", money);
                            intent.putExtra("chatRoomId", live.getLchatroomId());
                            startActivity(intent);
                            finish();
                        }
                    });
                } else if (response.code() == 406) {
                    handler.sendEmptyMessage(6);
                } else if (response.code() == 415){
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }
}
