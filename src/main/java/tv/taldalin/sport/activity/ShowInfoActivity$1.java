/*
 * Turns the integer codes that the activity's worker threads and network callbacks post into UI
 * updates on the thread that created the handler. That thread is the activity's main thread,
 * because the field is initialised when the activity is constructed. Each msg.what value selects
 * one branch: most failure codes only log, while success codes refresh the comment list, the
 * related-live grid or the collect state, or open a user card. Every branch reads and writes the
 * activity's package-private fields directly, so those fields must be bound and set before a code
 * arrives.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.LiveVideoStatus;
import tv.taldalin.sport.bean.ScheduleReply.Criticism;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

class ShowInfoActivity$1 extends Handler {
	ShowInfoActivity$1(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				LogUtils.log("发表评论", "成功");
				Toast.makeText(activity, "发表评论成功", Toast.LENGTH_SHORT).show();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard so that it closes after a comment has been sent from
				// it.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// Reloads the comments from the server so the new one appears, then empties the
				// input box.
				activity.loadMessages();
				activity.messageEditText.setText("");
				break;

			case 1:
				LogUtils.log("发表评论", "失败");
				break;

			case 2:
				LogUtils.log("获取评论", "成功");
				List<Criticism> list = (List<Criticism>) msg.obj;
				// An empty result leaves the current list and the empty-state views untouched;
				// code 20 is what shows the empty placeholder.
				if (list.size() > 0) {
					activity.emptyMessageImage.setVisibility(View.GONE);
					activity.emptyMessageText.setVisibility(View.GONE);
					// The list is cleared and refilled in place rather than replaced, and then the
					// adapter is told to redraw.
					activity.criticisms.clear();
					activity.criticisms.addAll((List<Criticism>) msg.obj);
					activity.messageAdapter.notifyDataSetChanged();
				}
				break;

			case 3:
				LogUtils.log("获取评论", "失败");
				break;

			case 4:
				LogUtils.log("回复点赞", "成功");
				activity.loadMessages();
				// Re-enables the row that onItemClick disabled, so the row takes no second tap
				// until a thumb-up or cancel request reports success.
				activity.clickedItemLayout.setClickable(true);
				break;
			case 5:
				LogUtils.log("回复点赞", "失败");
				break;
			case 6:
				LogUtils.log("取消回复点赞", "成功");
				activity.loadMessages();
				activity.clickedItemLayout.setClickable(true);
				break;
			case 7:
				LogUtils.log("回复点赞", "失败");
				break;
			case 8:
				Toast.makeText(activity, "评论内容不能为空哦", Toast.LENGTH_SHORT).show();
				break;

			case 9:
				// Shows the more-lives tip. otherLives is pointed at the lives list of the posted
				// LiveVideoStatus, and liveList is then refilled from it for the grid adapter.
				activity.moreLiveText.setVisibility(View.VISIBLE);
				activity.liveList.clear();
				activity.otherLives.clear();
				LiveVideoStatus other = (LiveVideoStatus) msg.obj;

				activity.otherLives = other.getLives();

				activity.liveList.addAll(activity.otherLives);
				activity.liveAdapter.notifyDataSetChanged();
				break;

			case 10:
				LogUtils.log("获取直播失败", "failed");
				break;

			case 11:
				Toast.makeText(activity, "收藏成功，您可以在我的收藏里查看", Toast.LENGTH_SHORT).show();
				// Stores the collected flag under a key built from the live id; for example, id 42
				// gives the key collect42. initData reads this key back before it falls back to
				// the server value.
				SharedPreferencesUtils.setParam(activity, "userInfo", "collect" + activity.live.getLiveId(), "yes");
				activity.collectButton.setBackgroundResource(R.drawable.collected);
				activity.isCollected = true;
				break;
			case 12:
				LogUtils.log("收藏直播失败", "收藏直播失败");
				break;
			case 13:
				Toast.makeText(activity, "取消收藏节目成功", Toast.LENGTH_SHORT).show();
				SharedPreferencesUtils.setParam(activity, "userInfo", "collect" + activity.live.getLiveId(), "no");
				// Writes no under the same per-live key, so the next initData falls back to
				// live.isCollect().
				activity.collectButton.setBackgroundResource(R.drawable.collection_selector);
				activity.isCollected = false;
				break;
			case 14:
				LogUtils.log("取消收藏直播失败", "取消收藏直播失败");
				break;
			case 15:
				// isMasterCard picks which card variant to open. In this branch the flag is reset
				// and the method returns before the message list is made clickable again.
				if (activity.isMasterCard) {
					Intent cardIntent = new Intent(activity, MasterInfoCardActivity.class);
					cardIntent.putExtra("isFollow", activity.user.isFollow());
					cardIntent.putExtra("isLive", true);
					cardIntent.putExtra("user", activity.user);
					cardIntent.putExtra("liveEventId", activity.live.getLiveId());
					cardIntent.putExtra("liveTitle", activity.live.getTitle());
					cardIntent.putExtra("liveImg", activity.live.getImg());
					cardIntent.putExtra("liveId", activity.live.getLiveId());
					activity.startActivity(cardIntent);
					activity.isMasterCard = false;
					return;
				}

				// Otherwise the card opens with criticismState 1 and isLive false, and the message
				// list becomes clickable again.
				Intent intent = new Intent(activity, MasterInfoCardActivity.class);
				intent.putExtra("liveEventId", activity.live.getLiveId());
				intent.putExtra("user", activity.user);
				intent.putExtra("criticismState", "1");
				intent.putExtra("isFollow", activity.user.isFollow());
				intent.putExtra("isLive", false);
				activity.startActivity(intent);
				activity.messageListView.setClickable(true);
				break;
			case 16:
				Toast.makeText(activity, "您输入的内容包含敏感词，请修改", Toast.LENGTH_SHORT).show();
				activity.messageEditText.setText("");
				break;
			case 17:
				Toast.makeText(activity, "未写评论，回复失败", Toast.LENGTH_SHORT).show();
				break;
			case 18:
				LogUtils.log("liveinfo", "success");
				// eventInfo is read here, so whatever posts code 18 has to assign it first.
				activity.countText.setText(activity.eventInfo.getCount() + "");
				break;
			case 20:
				// The placeholder shows only when no comments are held; case 2 hides it again once
				// comments arrive.
				if (activity.criticisms.size() <= 0) {
					activity.emptyMessageImage.setVisibility(View.VISIBLE);
					activity.emptyMessageText.setVisibility(View.VISIBLE);
					activity.emptyMessageText.setText("还没有人来过，赶快在这留个言发个直播吧");
				}
				break;
			case 21:
				// Code 21 is posted when the related-live response holds zero lives.
				activity.moreLiveText.setVisibility(View.GONE);
				break;
		}
	}

	final ShowInfoActivity activity;
}
