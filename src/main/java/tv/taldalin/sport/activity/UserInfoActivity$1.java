/*
 * Applies the results that the network callbacks post as message codes: follow and unfollow (2,
 * 3), fresh profile data (4), subscribe and unsubscribe confirmations (5, 6), rollback of an
 * optimistic subscribe or unsubscribe (7, 10), and report success or failure (8, 9). It is created
 * as a field of the activity, so it runs on the main thread. It reads and changes the activity's
 * userDetails, lives, selectedIndex and adapter, so those must be set before a matching message
 * arrives.
 */
package tv.taldalin.sport.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UserInfoActivity$1 extends Handler {
    final UserInfoActivity activity;

    UserInfoActivity$1(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:     // 添加关注
                activity.userDetails.setIsFollow(true);
                // The fan count changes locally by one instead of being refetched; e.g. 10 fans
                // becomes 11 after a follow, and case 3 brings it back to 10.
                activity.userDetails.setFansNum(activity.userDetails.getFansNum() + 1);
                activity.attentionButton.setText("取消关注");
                break;
            case 3:     // 取消关注
                activity.userDetails.setIsFollow(false);
                activity.userDetails.setFansNum(activity.userDetails.getFansNum() - 1);
                activity.attentionButton.setText("关注");
                break;
            case 4:     // 获取用户信息
                // The profile callback filled liveDetails just before sending this message. This
                // copy makes it the details used by later follow clicks and reports.
                activity.userDetails = activity.liveDetails;
                activity.likesText.setText("" + activity.liveDetails.getLiveLikes());
                activity.showUserDetails(activity.liveDetails);
                break;
            case 5:     // 点击订阅的回应
                // selectedIndex is the row last tapped in onButtonClick. Cases 5 to 10 all act on
                // that row, so a second tap before the reply arrives retargets them.
                activity.lives.get(activity.selectedIndex).setSubscibeId(1);
                activity.adapter.setLives(activity.lives);
                break;
            case 6:     // 取消订阅的回应
                activity.lives.get(activity.selectedIndex).setSubscibeId(0);
                activity.adapter.setLives(activity.lives);
                break;
            case 7:     // 订阅失败, 撤销订阅
                // Undoes the optimistic subscribe from onButtonClick: e.g. a count raised from 5
                // to 6 goes back to 5, and subscibeId goes back to 0.
                activity.lives.get(activity.selectedIndex).setSubscibeId(0);
                activity.lives.get(activity.selectedIndex).setSubscibes(activity.lives.get(activity.selectedIndex).getSubscibes() - 1);
                activity.adapter.setLives(activity.lives);
                activity.adapter.notifyDataSetChanged();
                break;
            case 10:    // 取消订阅失败, 恢复订阅
                activity.lives.get(activity.selectedIndex).setSubscibeId(1);
                activity.lives.get(activity.selectedIndex).setSubscibes(activity.lives.get(activity.selectedIndex).getSubscibes() + 1);
                activity.adapter.setLives(activity.lives);
                activity.adapter.notifyDataSetChanged();
                break;
            case 8:     // 举报成功
                Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                activity.informPoliceText.setText("已举报");
                // Turning off clicks keeps the same user from being reported again from this
                // screen.
                activity.informPoliceText.setClickable(false);
                break;
            case 9:     // 举报失败
                Toast.makeText(activity, "举报失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
