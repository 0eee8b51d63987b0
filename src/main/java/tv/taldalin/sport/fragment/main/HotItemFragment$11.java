/*
 * Handles the vote POST response. Only HTTP 201 posts message 0x02, carrying the viewId and option
 * captured when the request was made, so the handler bumps the right counter even if the
 * fragment's fields change while the request is in flight.
 */
package tv.taldalin.sport.fragment.main;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.utils.LogUtils;

class HotItemFragment$11 implements Callback {
    final HotItemFragment fragment;
    final int viewId;
    final int option;

    HotItemFragment$11(HotItemFragment fragment, int viewId, int option) {
        this.fragment = fragment;
        this.viewId = viewId;
        this.option = option;
    }

    public void onFailure(Request request, IOException e) {
        LogUtils.debug("投票", "链接服务器失败");
    }

    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            // Other 2xx codes count as successful, so they post nothing and are not logged as
            // failures.
            if (response.code() == 201) {
                LogUtils.debug("投票", "成功");
                Message msg = new Message();
                msg.what = 0x02;
                msg.arg1 = viewId;
                msg.arg2 = option;
                fragment.handler.sendMessage(msg);
            }
        } else {
            LogUtils.debug("投票", "失败");
        }
    }
}
