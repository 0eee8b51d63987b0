/*
 * Fetches one publisher's upcoming lives (liveState=0, the first 10 from offset 0) as seen by
 * activity.userId, then replaces the activity's lives list with them. Parsing happens in the
 * OkHttp callback. The list change and adapter refresh are posted together through
 * activity.messageHandler. It reads userId, toUserId, lives, adapter and messageHandler from the
 * activity it holds.
 */
package tv.taldalin.sport.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.LiveVideoStatus;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;

/**
 * 请求这个用户的预告 (liveState=0), 放进 IsMineAdapter 的列表, 可以预约
 */
class UserInfoActivity$ScheduleThread implements Runnable {
    final UserInfoActivity activity;

    UserInfoActivity$ScheduleThread(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String newUrl = "http://203.0.113.1/lives?userId=" + activity.userId + "&publisherId=" + activity.toUserId
                + "&liveState=0&start=0&count=10";
        Request request = new Request.Builder().url(newUrl).build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.log("schedule", "" + e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx HTTP status, or a responseCode other than "200", leaves the current
                // list untouched; a network failure is only logged.
                if (!response.isSuccessful()) {
                    return;
                }
                final LiveVideoStatus status = new Gson().fromJson(response.body().string(), new TypeToken<LiveVideoStatus>() {
                }.getType());
                if (!"200".equals(status.getResponseCode())) {
                    return;
                }
                activity.messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before addAll replaces the list rather than appending, so
                        // running this twice does not duplicate entries.
                        activity.lives.clear();
                        activity.lives.addAll(status.getLives());
                        activity.adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
