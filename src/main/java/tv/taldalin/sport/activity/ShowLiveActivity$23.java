package tv.taldalin.sport.activity;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ShowLiveActivity$23 implements Callback {
    final ShowLiveActivity activity;

    ShowLiveActivity$23(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    /**
     * Logs only when response.isSuccessful() holds. Other replies and failures are ignored, and the UI is
     * never updated.
     */
    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Log.i(this.activity.TAG, "点赞成功");
        }
    }
}
