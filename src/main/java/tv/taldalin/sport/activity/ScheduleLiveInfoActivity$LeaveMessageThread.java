package tv.taldalin.sport.activity;

import android.os.Message;

// 发表评论
public class ScheduleLiveInfoActivity$LeaveMessageThread implements Runnable {
	final ScheduleLiveInfoActivity activity;

	public ScheduleLiveInfoActivity$LeaveMessageThread(ScheduleLiveInfoActivity scheduleLiveInfoActivity) {
		this.activity = scheduleLiveInfoActivity;
	}

	@Override
	public void run() {
		String commentContent = activity.commentInput.getText().toString().trim();
		if (commentContent != null && !commentContent.equals("")) {
			activity.postCriticism("http://203.0.113.1/criticism", commentContent);
		} else {
			Message message = new Message();
			message.what = 8;
			activity.handler.sendMessage(message);
		}

	}
}
