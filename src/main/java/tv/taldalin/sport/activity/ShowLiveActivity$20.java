/*
 * Parses the live-info HTTP reply into a Live and forwards the outcome to the activity's handler.
 * A "200" code sends message 80 with the Live. Any code other than "200" or "500" sends message 10
 * with the response text. Network failures and a "500" code are only logged.
 */
package tv.taldalin.sport.activity;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.Live;

class ShowLiveActivity$20 implements Callback {
    final ShowLiveActivity activity;

    ShowLiveActivity$20(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException arg1) {
        Log.e(this.activity.TAG, "直播信息请求失败=" + arg1.getMessage());
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Gson gson = new Gson();
        if (response.isSuccessful()) {
            Live live = (Live) gson.fromJson(response.body().string(), new ShowLiveActivity$20$1(this).getType());
            // The null check comes first so getResponseCode() is never called on null; an empty
            // body parses to null and only logs. A code such as "404" skips both the "200" and
            // "500" branches and reaches message 10.
            if (live == null || live.getResponseCode().equals("200")) {
                if (live != null) {
                    Message msg = new Message();
                    msg.what = 80;
                    msg.obj = live;
                    this.activity.handler.sendMessage(msg);
                } else {
                    Log.e("livefragment", "....................");
                }
            } else if (live.getResponseCode().equals("500")) {
                Log.e("videoInfoActivity", "连接服务器失败");
            } else {
                Message msgError = new Message();
                msgError.what = 10;
                msgError.obj = live.getResponseMsg();
                this.activity.handler.sendMessage(msgError);
            }
        } else {
            // When response.isSuccessful() is false, message 11 is sent with no payload.
            Message msgError = new Message();
            msgError.what = 11;
            this.activity.handler.sendMessage(msgError);
        }
    }
}
