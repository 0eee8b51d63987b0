/*
 * Reports the result of a conversation operation by logging success or failure.
 * CommonUtils.checkException, given the activity and the exception, decides which branch runs.
 */
package tv.taldalin.sport.activity;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.LogUtils;

class ShowLiveActivity$3 extends AVIMConversationCallback {
    final ShowLiveActivity activity;

    ShowLiveActivity$3(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVIMException e) {
        // Neither outcome changes any state in the activity; only a log line is written.
        if (CommonUtils.checkException(this.activity, e)) {
            LogUtils.log("leancloud", "加入聊天室成功");
        } else {
            LogUtils.log("leancloud", "加入聊天室失败=e+" + e.getMessage());
        }
    }
}
