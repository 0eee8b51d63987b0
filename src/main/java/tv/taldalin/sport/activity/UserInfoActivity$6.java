/*
 * OkHttp callback for the profile request from requestUserInfo. A successful body is parsed with
 * Gson into a PeopleDetails held in liveDetails, and code 4 then tells the handler to show it.
 * Failures and non-success statuses are ignored, so the screen keeps whatever details it already
 * had.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.PeopleDetails;

class UserInfoActivity$6 implements Callback {
    final UserInfoActivity activity;

    UserInfoActivity$6(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Gson gson = new Gson();
        if (response.isSuccessful()) {
            activity.liveDetails = gson.fromJson(response.body().string(), PeopleDetails.class);
            Message msg = new Message();
            msg.what = 4;
            activity.messageHandler.sendMessage(msg);
        }
    }
}
