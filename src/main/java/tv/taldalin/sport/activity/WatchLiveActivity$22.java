/*
 * Completion callback for a conversation operation that only logs the outcome. The same text is
 * logged on success and on failure, followed by the exception message or null.
 */
package tv.taldalin.sport.activity;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import tv.taldalin.sport.utils.LogUtils;

class WatchLiveActivity$22 extends AVIMConversationCallback {
    final WatchLiveActivity activity;

    WatchLiveActivity$22(WatchLiveActivity watchLiveActivity) {
        this.activity = watchLiveActivity;
    }

    public void done(AVIMException e) {
        LogUtils.log("57 & 561c6b5400b07129720cfab4", "发送成功e=" + (e == null ? null : e.getMessage()));
    }
}
