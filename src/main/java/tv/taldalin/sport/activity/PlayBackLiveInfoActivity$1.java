/*
 * Runs on the thread that created it and turns result codes sent by the activity and its workers
 * into UI changes. Each msg.what value selects a toast, a log line, a list refresh or a screen
 * launch. It reads and writes the activity's package-visible fields directly, so the comment list,
 * the live list, the collect flag and the profile flag are state shared between this class and the
 * activity. Several branches call loadComments again, so a successful post or like is followed by
 * a fresh fetch.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.LiveVideoStatus;
import tv.taldalin.sport.bean.ScheduleReply.Criticism;
import tv.taldalin.sport.event.MyCollectEventBus;
import tv.taldalin.sport.utils.LogUtils;

class PlayBackLiveInfoActivity$1 extends Handler {
	/**
	 * Keeps a reference to the activity so each message can reach its views and fields.
	 */
	PlayBackLiveInfoActivity$1(final PlayBackLiveInfoActivity activity) {
		this.activity = activity;
		
	}
	final PlayBackLiveInfoActivity activity;

	@Override
	public void handleMessage(Message msg) {

		// The codes match the msg constants declared in the activity, from 0 for a sent comment
		// through 19 for an empty comment list, but are written here as literals.
		switch (msg.what) {
		case 0:
			LogUtils.log("发表评论", "成功");
			activity.et_Msg.setText("");
			Toast.makeText(activity, "发表评论成功", Toast.LENGTH_SHORT).show();
			InputMethodManager f = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard using hide flags only, with no show flags, and then reloads
			// comments so the new one appears in the list.
			f.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			activity.et_Msg.setText("");

			activity.loadComments();
			break;
		case 1:
			LogUtils.log("发表评论", "失败");
			break;
		case 2:
			LogUtils.log("获取评论", "成功");
			// An empty result leaves the previous comments and the empty-state views untouched;
			// case 19 is what shows the empty tip.
			if (((List<Criticism>) msg.obj).size() > 0) {
				activity.emptyTipText.setVisibility(View.GONE);
				activity.emptyImage.setVisibility(View.GONE);

				// The list is cleared and refilled in place because messageAdapter was built over
				// this same list object, and notifyDataSetChanged only redraws what that object
				// holds.
				activity.criticismList.clear();
				activity.criticismList.addAll((List<Criticism>) msg.obj);
				activity.messageAdapter.notifyDataSetChanged();
			}
			break;
		case 3:
			LogUtils.log("获取评论", "失败");
			break;
		case 4:
			LogUtils.log("回复点赞", "成功");
			activity.loadComments();
			// Re-enables the row that onThumbUpClick disabled, once the like has been confirmed
			// and a reload started.
			activity.clickedItemLayout.setClickable(true);
			break;
		case 5:
			LogUtils.log("回复点赞", "失败");
			break;
		case 6:
			LogUtils.log("取消回复点赞", "成功");
			activity.loadComments();
			activity.clickedItemLayout.setClickable(true);
			break;
		case 7:
			LogUtils.log("回复点赞", "失败");
			break;
		case 8:
			Toast.makeText(activity, "评论内容不能为空哦", Toast.LENGTH_SHORT).show();
			break;
		case 9:
			// liveItems is refilled rather than reassigned because liveAdapter holds that list,
			// while liveItemsTemp is simply repointed at the fetched lives.
			activity.liveItems.clear();
			activity.liveItemsTemp.clear();
			LiveVideoStatus liveVideoStatus = (LiveVideoStatus) msg.obj;
			activity.liveItemsTemp = liveVideoStatus.getLives();
			activity.liveItems.addAll(activity.liveItemsTemp);
			activity.liveAdapter.notifyDataSetChanged();
			break;
		case 10:
			LogUtils.log("获取直播失败", "failed");
			break;
		case 11:
			Toast.makeText(activity, "收藏成功，您可以在我的收藏里查看", Toast.LENGTH_SHORT).show();
			// Announces the newly collected live through EventBus; isCollected flips only here,
			// after the server confirms, since onClick has already swapped the icon.
			EventBus.getDefault().post(new MyCollectEventBus(activity.live));
			activity.isCollected = true;
			break;
		case 12:
			LogUtils.log("收藏直播失败", "收藏直播失败");
			break;
		case 13:
			Toast.makeText(activity, "取消收藏直播成功", Toast.LENGTH_SHORT).show();
			LogUtils.log("push to github", "is success ?");
			// Cancellation is broadcast as the plain string "cancel" rather than as a typed event.
			EventBus.getDefault().post(new String("cancel"));
			activity.isCollected = false;
			break;
		case 14:
			LogUtils.log("取消收藏直播失败", "取消收藏直播失败");
			break;
		case 15:
			// The flag picks the target: true opens the live owner's card built from live and then
			// clears the flag, so the next profile message takes the commenter branch; false opens
			// the commenter at selectedPosition using liveInfo.
			if (activity.openLiveProfile) {
				Intent intent = new Intent(activity,
						tv.taldalin.sport.activity.MasterInfoCardActivity.class);
				intent.putExtra("isFollow", activity.user.isFollow());
				intent.putExtra("isLive", true);
				intent.putExtra("user", activity.user);
				intent.putExtra("liveEventId", activity.live.getLiveId());
				intent.putExtra("liveTitle", activity.live.getTitle());
				intent.putExtra("liveImg", activity.live.getImg());
				intent.putExtra("liveId", activity.live.getLiveId());
				activity.startActivity(intent);
				activity.openLiveProfile = false;
			} else {

				Intent intent = new Intent(activity,
						MasterInfoCardActivity.class);
				// selectedPosition must be a valid index into criticismList, or get throws here.
				intent.putExtra("reply", activity.criticismList.get(activity.selectedPosition)
						.getCriticism());
				intent.putExtra("isFollow", activity.user.isFollow());
				intent.putExtra("isLive", true);
				intent.putExtra("user", activity.user);
				intent.putExtra("liveEventId", activity.liveInfo.getLiveId());
				intent.putExtra("criticismState", 0);
				intent.putExtra("liveTitle", activity.liveInfo.getTitle());
				intent.putExtra("liveImg", activity.liveInfo.getImg());
				intent.putExtra("liveId", activity.liveInfo.getLiveId());
				activity.startActivity(intent);

				// Makes the comment list clickable again after the commenter's card has been
				// launched.
				activity.messageList.setClickable(true);
			}
			break;
		case 16:
			Toast.makeText(activity, "您输入的内容包含敏感词，请修改", Toast.LENGTH_SHORT).show();
			activity.et_Msg.setText("");
			break;
		case 17:
			Toast.makeText(activity, "未写评论，回复失败", Toast.LENGTH_SHORT).show();
			break;
		case 18:
			LogUtils.log("getLiveInfo", "success");
			activity.likesText.setText(activity.liveInfo.getLikes() + "");
			activity.audienceText.setText(activity.liveInfo.getAudience() + "");
			// The collect state and its icon come from the server's liveInfo and override whatever
			// onClick last set.
			activity.isCollected = activity.liveInfo.isCollect();
			if (activity.isCollected) {
				activity.collectButton
						.setBackgroundResource(R.drawable.star_to_uncollect);
			} else {
				activity.collectButton
						.setBackgroundResource(R.drawable.star_to_collect);
			}
			// The address row is made visible only when liveInfo carries a non-empty address;
			// otherwise its visibility is left as it was.
			if (activity.liveInfo.getAddr() != null && !activity.liveInfo.getAddr().equals("")) {
				activity.addressText.setVisibility(View.VISIBLE);
				activity.locationIcon.setVisibility(View.VISIBLE);
				activity.addressText.setText(activity.liveInfo.getAddr());
			}
			break;
		case 19:
			// Shows the empty-state tip and image only when no comment has been loaded.
			if (activity.criticismList.size() <= 0) {
				activity.emptyTipText.setVisibility(View.VISIBLE);
				activity.emptyImage.setVisibility(View.VISIBLE);
				activity.emptyTipText.setText("还没有人来过，赶快在这留个言发个直播吧");
			}
			break;
		default:
			break;
		}

	}
}
