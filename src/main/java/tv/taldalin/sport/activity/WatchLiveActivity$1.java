/*
 * Dispatches messages for the watch-live screen by msg.what and applies each one to the owning
 * activity's fields and views. Senders post a code, and for some codes an arg1 or obj payload: a
 * live state with a Live object (3), a list or a single comment (9, 12), and bare ticks for
 * elapsed time and audience (15, 0). The handler increments the activity's counters audienceCount,
 * loveCount and watchSeconds in place. Several cases assume that views and the live object were
 * set up earlier. Unknown codes reach default and are ignored.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.VideoCommits;
import tv.taldalin.sport.utils.DateUtil;

class WatchLiveActivity$1 extends Handler {
    /**
     * The owning activity; every case reads or writes its fields directly, so the handler keeps
     * the activity reachable while messages are queued.
     */
    final WatchLiveActivity activity;

    WatchLiveActivity$1(WatchLiveActivity watchLiveActivity) {
        this.activity = watchLiveActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        List<VideoCommits.Comments> msgs;

        switch (msg.what) {
            case 2:
                this.activity.personDetails.setIsFollow(true);
                return;
            case 3:
                // arg1 carries the live state and obj must be a Live. It is stored before the
                // state check, so later cases such as 123 can read it even when the live has
                // ended.
                int state = msg.arg1;
                this.activity.live = (Live) msg.obj;
                // States 0, 2, 4 and 5 show a dialog whose confirm finishes the activity. States 1
                // and 3 refresh the counters, and any other value changes nothing.
                if (state == 0 || state == 2 || state == 4 || state == 5) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(this.activity, 1);
                    pDialog.setTitleText("直播状态").setContentText("直播已经结束了!").setConfirmText("确定").setConfirmClickListener(new WatchLiveActivity$1$1(this));
                    pDialog.show();
                    return;
                } else if (state == 1 || state == 3) {
                    // Adds one to the reported audience: getAudience() of 41 shows 42 in
                    // followerCountView, and later code-0 messages count up from there. loveCount
                    // is written to viewCountView.
                    this.activity.audienceCount = this.activity.live.getAudience() + 1;
                    this.activity.loveCount = this.activity.live.getLikes();
                    this.activity.viewCountView.setText(String.valueOf(this.activity.loveCount));
                    this.activity.followerCountView.setText(String.valueOf(this.activity.audienceCount));
                    return;
                } else {
                    return;
                }
            case 4:
                if (this.activity.personDetails.isFollow()) {
                    return;
                }
                return;
            case 5:
                // Code 5 ends the loading state: it stops the animation, shows the comment list,
                // and hides the loading image and close button.
                this.activity.loadingAnimation.stop();
                this.activity.commentListView.setVisibility(View.VISIBLE);
                this.activity.loadingImage.setVisibility(View.GONE);
                this.activity.closeButton.setVisibility(View.GONE);
                return;
            case 6:
                // Skipped when the activity is already finishing, because showing a dialog on a
                // window that is being torn down can fail.
                if (!this.activity.isFinishing()) {
                    SweetAlertDialog dialog = new SweetAlertDialog(this.activity, 3);
                    dialog.setTitleText("直播已结束").setContentText("主播已经结束了直播，再看点别的吧！").setConfirmText("确 定").setConfirmClickListener(new WatchLiveActivity$1$2(this));
                    dialog.show();
                    return;
                }
                return;
            case 8:
                if (this.activity.commentInput != null) {
                    this.activity.commentInput.setText("");
                }
                this.activity.commentInput.setVisibility(View.GONE);
                this.activity.inputBarLayout.setVisibility(View.VISIBLE);
                return;
            case 9:
                // obj must be a List of comments. A non-empty batch is inserted at index 0 above
                // the existing ones, so 3 new items move the old first comment to position 3. An
                // empty list skips the refresh.
                msgs = (List) msg.obj;
                if (msgs.size() > 0) {
                    this.activity.comments.addAll(0, msgs);
                    this.activity.commentAdapter.refresh();
                    return;
                }
                return;
            case 11:
                Toast.makeText(this.activity,"请输入评论内容", Toast.LENGTH_SHORT).show();
                return;
            case 12:
                VideoCommits.Comments comment = (VideoCommits.Comments) msg.obj;
                // A single comment is appended at the end, unlike the batch in case 9, and the
                // adapter is notified.
                this.activity.comments.add(comment);
                this.activity.commentAdapter.notifyDataSetChanged();
                return;
            case 15:
                if (this.activity.durationView != null) {
                    // Pre-increment: each code-15 message adds one second before formatting, so
                    // watchSeconds 59 becomes 60 and 60 is shown. No second is counted while
                    // durationView is null.
                    this.activity.durationView.setText(DateUtil.formatDuration(++this.activity.watchSeconds));
                    return;
                }
                return;
            case 16:
                Toast.makeText(this.activity,"未进行举报", Toast.LENGTH_SHORT).show();
                return;
            case 17:
                // Cases 17 and 18 mirror each other. Code 17 hides the text field and restores the
                // bottom bar and comment list; code 18 shows the field and hides both.
                this.activity.commentInput.setVisibility(View.GONE);
                if (this.activity.inputBarLayout != null) {
                    this.activity.inputBarLayout.setVisibility(View.VISIBLE);
                }
                if (this.activity.commentListView != null) {
                    this.activity.commentListView.setVisibility(View.VISIBLE);
                }
                return;
            case 18:
                this.activity.commentInput.setVisibility(View.VISIBLE);
                if (this.activity.inputBarLayout != null) {
                    this.activity.inputBarLayout.setVisibility(View.GONE);
                }
                if (this.activity.commentListView != null) {
                    this.activity.commentListView.setVisibility(View.GONE);
                }
                return;
            case 0:
                if (this.activity.followerCountView != null) {
                    // Each code-0 message adds one viewer, so 42 becomes 43 and "43" is shown. The
                    // count does not change when the view is missing.
                    this.activity.followerCountView.setText("" + ++this.activity.audienceCount);
                    return;
                }
                return;
            case 123:
                // Opens the user card screen for result with request code 15, passing the current
                // user and live details. userDetails and live must be non-null, since both are
                // dereferenced here.
                Intent userInfoIntent = new Intent(this.activity, UserInfoCardLivingActivity.class);
                userInfoIntent.putExtra("isFollow", this.activity.userDetails.isFollow());
                userInfoIntent.putExtra("isLive", true);
                userInfoIntent.putExtra("user", this.activity.userDetails);
                userInfoIntent.putExtra("liveEventId", this.activity.live.getLiveId());
                userInfoIntent.putExtra("criuserInfoIntent.putExtra(\"isFollow\", listViewUserInfo.isFollow());\n                    userInfoIntent.putExtra(\"isLive\", true);\n                    userInfoIntent.putExtra(\"user\", listViewUserInfo);\n                    userInfoIntent.putExtra(\"liveEventId\", living.getLiveId());\n                    userInfoIntent.putExtra(\"criticismState\", 0);\n                    userInfoIntent.putExtra(\"liveTitle\", living.getTitle());\n                    userInfoIntent.putExtra(\"liveImg\", living.getImg());\n                    userInfoIntent.putExtra(\"from\", \"watch\");\n                    userInfoIntent.putExtra(\"liveId\", living.getLiveId());oncticismState", 0);
                userInfoIntent.putExtra("liveTitle", this.activity.live.getTitle());
                userInfoIntent.putExtra("liveImg", this.activity.live.getImg());
                userInfoIntent.putExtra("from", "watch");
                userInfoIntent.putExtra("liveId", this.activity.live.getLiveId());
                userInfoIntent.putExtra("chatRoom",this.activity.live.getLchatroomId());
                this.activity.startActivityForResult(userInfoIntent, 15);
                return;
            default:
                return;
        }
    }
}
