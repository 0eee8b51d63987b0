/*
 * Stand-in for BeeCloud's BCPay (not the vendor's code): a billing stand-in. No payment service is
 * reached and nothing is ever paid: every payment request is answered, on the main looper, with
 * RESULT_CANCEL (errCode -1), and no WeChat client is reported as installed.
 * Only a test's own call to answerNextWith may set a different answer for the next request.
 */
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

public class BCPay {

    private static BCPay instance;
    private static String wechatAppId;
    private static String nextAnswer;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    /**
     * Only stores the id; WeChat's API is never registered with it here, unlike the BeeCloud SDK,
     * which registers the app with WeChat when this is called.
     */
    public static void initWechatPay(Context context, String appId) {
        wechatAppId = appId;
    }

    /** No WeChat client is present here. */
    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    /** No WeChat client is present here. */
    public static boolean isWXPaySupported() {
        return false;
    }

    /**
     * For tests only: the next payment request is answered with this BCPayResult.RESULT_* value
     * (a SUCCESS answer carries a fresh payment id) instead of RESULT_CANCEL. Used once.
     */
    public static synchronized void answerNextWith(String result) {
        nextAnswer = result;
    }

    /**
     * Title, fee, bill number and optional map are all ignored, even when missing; the BeeCloud
     * SDK checks the bill parameters before any request is sent.
     */
    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    private void answer(final BCCallback callback) {
        String result;
        synchronized (BCPay.class) {
            result = nextAnswer == null ? BCPayResult.RESULT_CANCEL : nextAnswer;
            nextAnswer = null;
        }
        final BCPayResult payResult;
        if (BCPayResult.RESULT_SUCCESS.equals(result)) {
            payResult = new BCPayResult(result, 0, "OK", "", UUID.randomUUID().toString());
        } else if (BCPayResult.RESULT_CANCEL.equals(result)) {
            payResult = new BCPayResult(result, -1, "CANCEL", "the payment was not made", null);
        } else {
            payResult = new BCPayResult(result, -1, result, "answer set by a test", null);
        }
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.done(payResult);
            }
        });
    }
}
