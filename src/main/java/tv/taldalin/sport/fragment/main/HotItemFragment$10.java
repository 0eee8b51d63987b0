/*
 * Receives the recommendation-list response on the HTTP library's worker thread, parses the JSON
 * into Views and hands the rows to the fragment's handler, so the list itself changes only on the
 * handler's thread. A non-empty page is posted as 0x01; an empty page is posted as 0x06, which
 * marks the list as fully loaded. A connection failure or a responseCode other than "200" only
 * logs or drops the result, so nothing is posted and the refresh indicator stays as it was.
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

class HotItemFragment$10 implements Callback {
    final HotItemFragment fragment;

    HotItemFragment$10(HotItemFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(Request request, IOException e) {
        LogUtils.debug("拉取推荐信息列表", "失败");
    }

    public void onResponse(Response response) throws IOException {
        Gson gson = new Gson();
        //等待服务器响应返回的数据
        if (response.isSuccessful()) {
            //解析拉去信息对象
            Views search_vScore = gson.fromJson(response.body().string(), new HotItemFragment$10$1(this).getType());
            //解析拉去信息所对象里面的参数
            String responseCode = search_vScore.getResponseCode();
            // responseCode is the code inside the JSON body, compared as the string "200"; it is
            // separate from the HTTP status checked above.
            if (responseCode.equals("200")) {
                LogUtils.debug("拉取推荐信息列表", "成功");
                List<Viewdetails> views = search_vScore.getViews();
                //如果数据为空提示用拉去信息为空
                if (views.size() > 0) {
                    Message msg = new Message();
                    msg.what = 0x01;
                    msg.obj = search_vScore.getViews();
                    //得到的数据发送出去
                    fragment.handler.sendMessage(msg);
                    LogUtils.debug("拉取推荐信息", "不为空");
                } else {
                    fragment.handler.sendEmptyMessage(0x06);
                    LogUtils.debug("拉取推荐信息", "为空");
                }
            }
        }
    }
}
