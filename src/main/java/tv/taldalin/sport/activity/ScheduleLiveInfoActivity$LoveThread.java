package tv.taldalin.sport.activity;

// 发出点赞请求
public class ScheduleLiveInfoActivity$LoveThread implements Runnable {
    final ScheduleLiveInfoActivity activity;

    public ScheduleLiveInfoActivity$LoveThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
        this.activity = scheduleLiveInfoActivity;
    }

    @Override
    public void run() {
        activity.requestThumbUp("http://203.0.113.1/thumbup");
    }
}
