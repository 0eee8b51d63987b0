package tv.taldalin.sport.activity;

// 关注直播，实际是预约直播
class ScheduleLiveInfoActivity$subscribeThread implements Runnable {
    final ScheduleLiveInfoActivity activity;

    ScheduleLiveInfoActivity$subscribeThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
        this.activity = scheduleLiveInfoActivity;
    }

    @Override
    public void run() {
        String url = "http://203.0.113.1/liveSubscribe";
        activity.subscribeLive(url);
    }
}
