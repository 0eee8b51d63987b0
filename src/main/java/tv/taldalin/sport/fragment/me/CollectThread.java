/*
 * Sends one collect or uncollect request for a live. run builds a GET URL from the constructor
 * values and the current type, enqueues it through OkHttpUtil, and reports the outcome to the
 * given Handler. setType must be called before run to take effect.
 */
package tv.taldalin.sport.fragment.me;

import android.os.Handler;
import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;

/**
 * 收藏 / 取消收藏一个直播 (与 Collection 的请求相同: /collect, collectState 0 收藏, 1 取消)。
 * type "1" 收藏, "4" 取消收藏; 取消成功发 what 15 (arg1 为 liveId), 失败发 what 14。
 */
class CollectThread implements Runnable {
    private final int ownerId;
    private final int liveId;
    private final String userId;
    private final String accessToken;
    private final Handler handler;
    /**
     * Any value other than "4", including this default, sends a collect request.
     */
    private String type = "1";

    CollectThread(int ownerId, int liveId, String userId, String accessToken, Handler handler) {
        this.ownerId = ownerId;
        this.liveId = liveId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.handler = handler;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void run() {
        final boolean cancel = "4".equals(type);
        String url = "http://203.0.113.10/collect?userId=" + userId + "&liveId=" + liveId
                + "&collectState=" + (cancel ? "1" : "0") + "&accessToken=" + accessToken;
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(14);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A successful collect sends no message; only a successful cancel reports back, so
                // callers must not wait for a reply after collecting.
                if (!response.isSuccessful()) {
                    // ownerId serves only in this log line.
                    LogUtils.log("收藏失败", ownerId + " " + response.code());
                    handler.sendEmptyMessage(14);
                } else if (cancel) {
                    handler.sendMessage(handler.obtainMessage(15, liveId, 0));
                }
            }
        });
    }
}
