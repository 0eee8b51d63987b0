/*
 * Replacement for LeanCloud IM's AVIMConversationEventHandler (not the vendor's code): told by the
 * in-process chat server (ChatServer) of the changes to a conversation's members, once registered
 * with AVIMMessageManager. Only the member-joined call that the app uses; it runs on the Android
 * main looper.
 */
package com.avos.avoscloud.im.v2;

import java.util.List;

public abstract class AVIMConversationEventHandler {

    /** members joined conversation, which client (open in this process) is in; invitedBy brought them. */
    public abstract void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members,
                                        String invitedBy);
}
