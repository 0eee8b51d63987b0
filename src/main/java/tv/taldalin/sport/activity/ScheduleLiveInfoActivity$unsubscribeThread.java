package tv.taldalin.sport.activity;

// 取消关注直播，取消预约
class ScheduleLiveInfoActivity$unsubscribeThread implements Runnable {
    final ScheduleLiveInfoActivity activity;

    ScheduleLiveInfoActivity$unsubscribeThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
        this.activity = scheduleLiveInfoActivity;
    }

    @Override
    public void run() {
        String url = "http://203.0.113.1/liveSubscribe?accessToken=" + activity.accessToken + "&userId="
                + activity.userId + "&liveId=" + activity.liveIdString;
        activity.unsubscribeLive(url);
    }
}
