package tv.taldalin.sport.activity;

// 获取评论线程
public class ScheduleLiveInfoActivity$getMessagesThread implements Runnable {
	final ScheduleLiveInfoActivity activity;

	public ScheduleLiveInfoActivity$getMessagesThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
		this.activity = scheduleLiveInfoActivity;
	}

	@Override
	public void run() {

		String url = "http://203.0.113.1/criticisms?userId="
				+ activity.userId + "&" + "liveId="
				+ activity.liveIdString
				+ "&criticismState=0&start=0";
		activity.fetchCriticisms(url);

	}
}
