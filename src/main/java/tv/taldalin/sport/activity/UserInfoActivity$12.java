/*
 * OkHttp callback for the complaint POST from postComplaint; it turns the outcome into report
 * messages for the handler. Code 8 marks the report as sent and turns off the report text's
 * clicks; code 9 shows a failure toast.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.utils.LogUtils;

class UserInfoActivity$12 implements Callback {
    final UserInfoActivity activity;

    UserInfoActivity$12(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        LogUtils.log("policefailed", e.getMessage());
        Message msg = new Message();
        msg.what = 9;
        activity.messageHandler.sendMessage(msg);
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            // Only a 201 status inside the 2xx range posts code 8. Any other successful status
            // posts nothing, so the screen stays unchanged.
            if (response.code() == 201) {
                LogUtils.log("police success--------------------------", response.code() + "  " + response.message().toString());
                Message msg = new Message();
                msg.what = 8;
                activity.messageHandler.sendMessage(msg);
            }
        } else {
            LogUtils.log("failed", response.code() + "");
            Message msg = new Message();
            msg.what = 9;
            activity.messageHandler.sendMessage(msg);
        }
    }
}
