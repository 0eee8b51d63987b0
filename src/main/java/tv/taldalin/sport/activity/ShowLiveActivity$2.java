/*
 * Handles the result of opening the chat client: on success it stores the conversation with the
 * given id on the activity, then builds a query limited to that id, to conversations whose members
 * include this client's id and whose "tr" field is true, and passes the results to
 * ShowLiveActivity$2$1.
 */
package tv.taldalin.sport.activity;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.Arrays;

/**
 * 连接连天服务器
 */
class ShowLiveActivity$2 extends AVIMClientCallback {
    final ShowLiveActivity activity;
    final String conversationId;

    ShowLiveActivity$2(ShowLiveActivity activity, String conversationId) {
        super();
        this.activity = activity;
        this.conversationId = conversationId;
    }

    @Override
    public void done(AVIMClient avimClient, AVIMException e) {
        // On failure nothing happens: no conversation is stored and no query runs.
        if (e == null) {
            this.activity.conversation = avimClient.getConversation(this.conversationId);
            AVIMConversationQuery aviConversationQuery = avimClient.getQuery();
            aviConversationQuery.whereEqualTo("objectId", this.conversationId);
            aviConversationQuery.containsMembers(Arrays.asList(new String[]{avimClient.getClientId()}));
            aviConversationQuery.whereEqualTo("tr", Boolean.valueOf(true));
            aviConversationQuery.findInBackground(new ShowLiveActivity$2$1(this));
        }
    }
}
