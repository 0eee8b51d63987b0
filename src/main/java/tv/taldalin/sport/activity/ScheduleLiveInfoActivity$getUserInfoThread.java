package tv.taldalin.sport.activity;

import android.util.Log;

// 实际获取发表评论的人的信息
public class ScheduleLiveInfoActivity$getUserInfoThread implements Runnable {

    final ScheduleLiveInfoActivity scheduleLiveInfoActivity;

    public ScheduleLiveInfoActivity$getUserInfoThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
        this.scheduleLiveInfoActivity = scheduleLiveInfoActivity;
    }

    @Override
    public void run() {
        String urlHost;
        if (scheduleLiveInfoActivity.openHostCard) {
            urlHost = "http://203.0.113.1/user?userId=" + Integer.parseInt(scheduleLiveInfoActivity.userId) + "&id=" + scheduleLiveInfoActivity.live.getUserId();
        } else {
            urlHost = "http://203.0.113.1/user?userId=" + Integer.parseInt(scheduleLiveInfoActivity.userId) + "&id="
                    + scheduleLiveInfoActivity.criticisms.get(scheduleLiveInfoActivity.selectedIndex).getCriticism().getUserId();
        }
        scheduleLiveInfoActivity.fetchUserInfo(urlHost);
        Log.e("log", "发出取消请求");
    }
}
