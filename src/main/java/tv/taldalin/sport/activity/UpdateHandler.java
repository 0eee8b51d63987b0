/*
 * Applies network results to the list in FansActivty on the thread that owns the handler, choosing
 * the action from the message code that a callback sent. Codes 2 and 3 act on the position and
 * avatarView saved by the latest click.
 */
package tv.taldalin.sport.activity;

import android.os.Handler;
import android.os.Message;

import tv.taldalin.sport.R;

class UpdateHandler extends Handler {
	final FansActivty activity;

	UpdateHandler(FansActivty activty) {
		super();
		activity = activty;
	}

	// 1 刷新列表，2 已关注，3 已取消关注，4 显示新加载的用户 (第一页替换，其后追加)
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			activity.users.get(activity.position).setIsFollow(true);
			activity.avatarView.setImageResource(R.drawable.unfollow_btn);
			break;
		case 3:
			activity.users.get(activity.position).setIsFollow(false);
			activity.avatarView.setImageResource(R.drawable.btn_user_follow);
			break;
		case 4:
			// With timeline 0 the page replaces the list: if 10 users are shown and 8 come back, 8
			// remain; otherwise the 8 are appended, giving 18.
			if (activity.timeline == 0) {// 第一页: 替换已显示的用户
				activity.users.clear();
				activity.adapter.notifyDataSetChanged();
			}
			if (activity.newUsers.size() != 0) {
				activity.users.addAll(activity.newUsers);
				activity.adapter.notifyDataSetChanged();
			}
		}
		super.handleMessage(msg);
	}

}
