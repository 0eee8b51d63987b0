/*
 * Receives the carousel picture response on the HTTP worker thread, parses it into Views, and
 * posts a non-empty list to the handler as 0x05, where the pages and dots are built. An empty list
 * or a responseCode other than "200" posts nothing, so the current pages stay.
 */
package tv.taldalin.sport.fragment.main;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.bean.Views;
import tv.taldalin.sport.utils.LogUtils;

class HotItemFragment$12 implements Callback {
    final HotItemFragment fragment;

    HotItemFragment$12(HotItemFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(Request request, IOException e) {
        Message msg = new Message();
        // 0x00 is posted when the connection fails; the handler's switch has no case for it, so it
        // changes nothing.
        msg.what = 0X00;
        fragment.handler.sendMessage(msg);
    }

    public void onResponse(Response response) throws IOException {
        Gson gson = new Gson();
        if (response.isSuccessful()) {
            Views search_vScore = gson.fromJson(response.body().string(), new HotItemFragment$12$1(this).getType());
            String responseCode = search_vScore.getResponseCode();
            if (responseCode.equals("200")) {
                LogUtils.debug("拉取推荐信息列表", "成功");
                List<Viewdetails> views = search_vScore.getViews();
                // 判断推荐信息是否为空
                if (views.size() > 0) {
                    Message msg = new Message();
                    msg.what = 0x05;
                    msg.obj = search_vScore.getViews();
                    fragment.handler.sendMessage(msg);
                    LogUtils.debug("拉取推荐信息", "不为空");
                }
            }
        }
    }
}
