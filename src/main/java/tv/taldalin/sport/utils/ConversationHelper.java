/*
 * Decides from a chat conversation's member count whether it is a one-to-one chat or a group, and
 * finds the other member of a one-to-one chat.
 */
package tv.taldalin.sport.utils;

import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.List;

import tv.taldalin.sport.LeanCloud.ChatManager;
import tv.taldalin.sport.bean.ConversationType;

/**
 * 会话类型: a conversation of two members is a one-to-one chat, any other a group.
 */
public class ConversationHelper {

    public static ConversationType typeOfConversation(AVIMConversation conversation) {
        // A null conversation counts as a group.
        if (conversation != null && conversation.getMembers().size() == 2) {
            return ConversationType.Single;
        }
        return ConversationType.Group;
    }

    /**
     * The member of a one-to-one chat who is not the signed-in user; "" when there is none.
     */
    public static String otherIdOfConversation(AVIMConversation conversation) {
        List<String> members = conversation.getMembers();
        String selfId = ChatManager.getInstance().getSelfId();
        for (String member : members) {
            // Returns the first member whose id differs from the signed-in user's; for a group
            // that is just the first other member.
            if (!member.equals(selfId)) {
                return member;
            }
        }
        return "";
    }
}
