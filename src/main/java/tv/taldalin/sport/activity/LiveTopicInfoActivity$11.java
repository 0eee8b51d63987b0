/*
 * Stores the user details fetched by loadPeopleDetails in activity.peopleDetails and posts code
 * 11, which makes the handler open that user's card.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.PeopleDetails;

class LiveTopicInfoActivity$11 implements Callback {

    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$11(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Gson gson = new Gson();
        if (response.isSuccessful() && response.code() == 200) {
            String result = response.body().string();
            activity.peopleDetails = (PeopleDetails) gson.fromJson(result, PeopleDetails.class);
            Message msg = new Message();
            msg.what = 11;
            // The handler reads peopleDetails from the activity, not this Boolean.
            msg.obj = Boolean.valueOf(activity.peopleDetails.isFollow());
            activity.handler.sendMessage(msg);
        }
    }
}
