/*
 * Runs on the main thread and turns numbered messages from the network callbacks and the activity
 * into UI changes: toasts, list refreshes, follow-button state and starting other screens. It
 * reads and writes the activity's package-private fields directly, so each case number must match
 * the code its sender posts. Cases 0, 4 and 6 call activity.onResume to restart the screen's
 * background loads. Numbers with no case fall to default and do nothing.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.ScheduleReply.Criticism;
import tv.taldalin.sport.utils.LogUtils;

class LiveTopicInfoActivity$1 extends Handler
{
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$1( final LiveTopicInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Intent intent;
        // Server results come in success and failure pairs (0/1 posting a comment, 2/3 loading
        // comments, 4 to 7 liking and unliking), followed by local notices and screen changes.
        switch (msg.what)
        {
            case 0:
                LogUtils.log("发表评论", "成功");
                /** 弹出提示框 **/
                Toast.makeText(activity, "发表评论成功", Toast.LENGTH_SHORT).show();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                /** 隐藏键盘 **/
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                activity.messageInput.setText("");
                // Calling onResume directly restarts the loads so the new comment can appear; it
                // also runs super.onResume again.
                activity.onResume();
                break;
            case 1:
                LogUtils.log("发表评论", "失败");
                break;

            case 2:
                LogUtils.log("获取评论", "成功");
                // obj is the criticism list from LiveTopicInfoActivity$10, which posts code 2 only
                // when that list is non-empty; an empty list leaves the current rows in place.
                if (((List<Criticism>) msg.obj).size() > 0)
                {
                    activity.emptyTipTextView.setVisibility(View.GONE);
                    activity.emptyImageView.setVisibility(View.GONE);
                    // clear then addAll refills the adapter's own list in place, so the adapter
                    // keeps its reference; for example, 3 old rows and a reply of 5 leave 5 rows.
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
                activity.onResume();
                // clickedItem is the row that onItemAction made unclickable; the finished like
                // request makes it clickable again.
                activity.clickedItem.setClickable(true);
                break;
            case 5:
                LogUtils.log("回复点赞", "失败");
                break;

            case 6:
                LogUtils.log("取消回复点赞", "成功");
                activity.onResume();
                activity.clickedItem.setClickable(true);
                break;
            case 7:
                LogUtils.log("回复点赞", "失败");
                break;
            case 8:
                Toast.makeText(activity, "评论内容不能为空哦", Toast.LENGTH_SHORT).show();
                break;
            case 9:
                // Sent by onEditorAction when useLeaveMessageThread is false; the text is cleared
                // rather than posted.
                Toast.makeText(activity, "您输入的内容包含敏感词，请修改", Toast.LENGTH_SHORT).show();
                activity.messageInput.setText("");
                break;
            case 10:
                Toast.makeText(activity, "未写评论，回复失败", Toast.LENGTH_SHORT).show();
                break;

            case 11:
                // eventInfo is set by the request started in onResume, so the tap is ignored
                // until that reply has arrived.
                if (activity.eventInfo == null)
                {
                    activity.listView.setClickable(true);
                    break;
                }
                // Code 11 is posted by LiveTopicInfoActivity$11 once peopleDetails is stored, so
                // loading a user's details is what opens this card.
                intent = new Intent(activity, MasterInfoCardActivity.class);
                // selectedPosition must index criticisms, and peopleDetails must already be loaded.
                intent.putExtra("reply", activity.criticisms.get(activity.selectedPosition).getCriticism());
                intent.putExtra("isFollow", activity.peopleDetails.isFollow());
                intent.putExtra("isLive", false);
                intent.putExtra("user", activity.peopleDetails);
                intent.putExtra("liveEventId", activity.eventInfo.getEventId());
                intent.putExtra("criticismState", 1);
                intent.putExtra("liveTitle", activity.eventInfo.getEventTitle());
                intent.putExtra("liveImg", activity.eventInfo.getEventImg());
                activity.startActivity(intent);
                //让item变为可点击
                activity.listView.setClickable(true);
                break;

            case 13:
                Toast.makeText(activity, "取消关注话题：成功取消关注", Toast.LENGTH_SHORT).show();
                // onClick already switched the button image before the request; success sets it
                // again and records the new state in isFollowed.
                activity.collectButton.setBackgroundResource(R.drawable.event_detail_follow);
                activity.isFollowed = false;
                break;

            case 15:
                Toast.makeText(activity, "关注成功，您可以在关注中看到最新话题动态", Toast.LENGTH_SHORT).show();
                activity.collectButton.setBackgroundResource(R.drawable.event_detail_unfollow);
                activity.isFollowed = true;
                break;
            case 16:
            {
                LogUtils.log("eventinfo", "success");
                // For example, a count of 42 shows "42人关注".
                activity.followCountView.setText(activity.eventInfo.getCount() + "人关注");
                // A getUserFollowEvent of 0 is read as already following: isFollowed becomes true
                // and the button shows the unfollow image; any other value shows the follow image.
                if (activity.eventInfo.getUserFollowEvent() == 0)
                {
                    activity.isFollowed = true;
                    activity.collectButton.setBackgroundResource(R.drawable.event_detail_unfollow);
                } else
                {
                    activity.isFollowed = false;
                    activity.collectButton.setBackgroundResource(R.drawable.event_detail_follow);
                }
            }
            break;
            case 17:
            {
                // The empty notice appears only while the local list is empty, so rows loaded
                // earlier stay visible.
                if (activity.criticisms.size() <= 0)
                {
                    activity.emptyTipTextView.setVisibility(View.VISIBLE);
                    activity.emptyImageView.setVisibility(View.VISIBLE);
                    activity.emptyTipTextView.setText("还没有人来过，赶快在这留个言发个直播吧");
                }
            }
            break;
            case 18:
            {
                // liveState must be non-null here; states 1 and 3 open live viewing, 2, 5 and 7
                // open playback, and any other state does nothing.
                int liveState = activity.liveState.getState();
                switch (liveState)
                {
                    case 1:
                    case 3:
                        MobclickAgent.onEvent(activity, "watch_live_event");
                        intent = new Intent(activity, WatchLiveActivity.class);
                        intent.putExtra("Living", activity.liveState);
                        activity.startActivity(intent);
                        break;

                    case 2:
                    case 5:
                    case 7:
                        MobclickAgent.onEvent(activity, "watch_playback_event");
                        intent = new Intent(activity, PlayBackLiveInfoActivity.class);
                        intent.putExtra("live", activity.liveState);
                        activity.startActivity(intent);
                        break;
                }

            }
            break;
            default:
                break;
        }
    }

}
