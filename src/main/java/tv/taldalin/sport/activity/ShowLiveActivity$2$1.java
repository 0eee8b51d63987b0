/*
 * Query callback that runs once the chat client is open. If the search returns any conversation,
 * the host is already a member and only the join notice (type 4) is sent. Otherwise the activity's
 * conversation is joined and ShowLiveActivity$3 handles the result. A query error is only logged,
 * which leaves the host outside the room.
 */
package tv.taldalin.sport.activity;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.List;

import tv.taldalin.sport.utils.LogUtils;

/**
 * Answer of the query for the live's chat room with this client as a member: already a member, only the join message
 * is sent; otherwise the host joins the room.
 */
class ShowLiveActivity$2$1 extends AVIMConversationQueryCallback {
    final ShowLiveActivity$2 clientCallback;

    ShowLiveActivity$2$1(ShowLiveActivity$2 clientCallback) {
        this.clientCallback = clientCallback;
    }

    @Override
    public void done(List<AVIMConversation> conversations, AVIMException e) {
        if (e == null) {
            if (conversations != null && !conversations.isEmpty()) {
                LogUtils.log("leancloud", "聊天室已经存在");
                // sendChatMessage drops the message while activity.conversation is null, so the
                // notice only reaches the room once the conversation has been set.
                this.clientCallback.activity.sendChatMessage("join", 4, 0.0f, 0);
            } else {
                this.clientCallback.activity.conversation.join(new ShowLiveActivity$3(this.clientCallback.activity));
            }
        } else {
            LogUtils.log("leancloud", "聊天室异常信息e=" + e.getMessage());
        }
    }
}
