package tv.taldalin.sport.activity;

class ScheduleLiveInfoActivity$deleteLive implements Runnable {
    final ScheduleLiveInfoActivity activity;

    ScheduleLiveInfoActivity$deleteLive(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
        this.activity = scheduleLiveInfoActivity;
    }

    @Override
    public void run() {
        int state = activity.live.getState();
        int liveId = activity.live.getLiveId();
        String chatRoomId = activity.live.getChatroomId();
        String deleteLiveUrl = "http://203.0.113.1/live/" + liveId;
        activity.deleteLiveOnServer(deleteLiveUrl, chatRoomId);
    }
}
