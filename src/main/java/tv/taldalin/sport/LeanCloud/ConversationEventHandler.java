/*
 * Turns the chat library's member-joined callback into app events: one OnMemberJoinEvent goes to
 * the default EventBus for each joined member, so a join of three people posts three events.
 */
package tv.taldalin.sport.LeanCloud;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;

import java.util.List;

import de.greenrobot.event.EventBus;

import tv.taldalin.sport.event.OnMemberJoinEvent;

/**
 * 群聊成员变化: 有人加入时发出 OnMemberJoinEvent (打开的群聊和成员列表据此更新人数)
 */
public class ConversationEventHandler extends AVIMConversationEventHandler {

    @Override
    public void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy) {
        for (String member : members) {
            EventBus.getDefault().post(new OnMemberJoinEvent());
        }
    }
}
