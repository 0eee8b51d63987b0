/*
 * Share logs the tag and live id, then opens the system chooser with the live's title and share
 * URL. Subscribe reads the user id and access token from the userInfo preferences and posts them
 * as a form together with the live id. The request runs through OkHttpUtil, and its outcome
 * becomes a toast posted through the handler. Both buttons dismiss the popup immediately, so the
 * result toast appears after the popup is gone.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * 分享和预约一个直播的弹窗. 分享用系统的分享 (标题和分享链接), 预约 POST /liveSubscribe.
 * tag 是打开它的页面 ("playbackinfo", "scheduleinfo", "showinfo"); 结果用 handler 回到主线程提示.
 * 显示前要先调用 init().
 */
public class ShareSubscribePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private Handler handler;
    private Live live;
    private String tag;

    /** 宽高 (px) 由调用者给出, 一般挂在某个按钮下面 */
    public ShareSubscribePopupWindow(int width, int height, Context context, Live live, String tag,
                                     Handler handler) {
        super(context);
        this.context = context;
        this.live = live;
        this.tag = tag;
        this.handler = handler;
        setWidth(width);
        setHeight(height);
    }

    /** 满屏宽, 一般显示在屏幕底部 */
    public ShareSubscribePopupWindow(Context context, Handler handler, Live live, String tag) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.live = live;
        this.tag = tag;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_subscribe, null);
        contentView.findViewById(R.id.popup_share).setOnClickListener(this);
        contentView.findViewById(R.id.popup_subscribe).setOnClickListener(this);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_share:
                share();
                dismiss();
                break;
            case R.id.popup_subscribe:
                subscribe();
                dismiss();
                break;
        }
    }

    private void share() {
        LogUtils.log("分享", tag + " " + live.getLiveId());
        shareLive(context, live);
    }

    /** 用系统分享发出直播的标题和链接 */
    public static void shareLive(Context context, Live live) {
        // The subject carries the title; the text carries the title, a space and the share URL.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, live.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, live.getTitle() + " " + live.getShareUrl());
        // createChooser shows the app list every time instead of using a remembered default.
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    private void subscribe() {
        // A String default makes getParam read a string. A stored "3" under type stops the request
        // with a toast, while a missing type reads as "" and the request goes ahead.
        if ("3".equals(SharedPreferencesUtils.getParam(context, "userInfo", "type", ""))) {
            toast("您现在是游客身份，无法进行此操作");
            return;
        }
        // The casts hold because the defaults are Strings. Missing values become empty strings and
        // are sent as they are.
        String userId = (String) SharedPreferencesUtils.getParam(context, "userInfo", "userId", "");
        String accessToken = (String) SharedPreferencesUtils.getParam(context, "userInfo", "accessToken", "");
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("liveId", live.getLiveId() + "")
                .add("accessToken", accessToken)
                .build();
        Request request = new Request.Builder().url("http://203.0.113.1/liveSubscribe").post(body).build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                toast("预约失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is closed unread, since only the status code matters; closing it
                // releases the connection.
                response.body().close();
                // Only status 201 counts as success. Any other code, 200 included, shows the
                // failure toast.
                toast(response.code() == 201 ? "预约成功" : "预约失败");
            }
        });
    }

    private void toast(final String text) {
        // The toast runs on the handler's thread, which needs a Looper able to show a Toast, such
        // as the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
