package tv.taldalin.sport.fragment.me;

import android.util.Log;

import java.io.IOException;

class ActivityMe$getUserInfoThread implements Runnable {
    final ActivityMe activity;
    public ActivityMe$getUserInfoThread(ActivityMe _this) {
        activity=_this;
    }

    @Override
    public void run() {
        String url;
        try {
            url =  "http://203.0.113.10/user?userId=" + Integer.parseInt(activity.userId) + "&id=" +  Integer.parseInt(activity.userId);
        } catch (NumberFormatException e) {
            return;
        }
        try {
            activity.requestUserInfo(url);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Log.e("log", "发出取消请求");
    }
}
