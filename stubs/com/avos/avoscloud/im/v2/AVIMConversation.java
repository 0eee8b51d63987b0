/*
 * Replacement for LeanCloud IM's AVIMConversation (not the vendor's code): a client's handle on
 * a conversation of the in-process chat server (ChatServer). join, quit, sendMessage and the
 * history queries do their work and call back on the Android main looper; the client must be open.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversation {

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    /** Client ids of the members as the server has them now (empty before anyone joined). */
    public List<String> getMembers() {
        return ChatServer.members(conversationId);
    }

    /** Adds this client to the members; the first join makes the conversation on the server. */
    public void join(final AVIMConversationCallback callback) {
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = null;
                try {
                    ChatServer.join(client, conversationId);
                } catch (AVIMException e) {
                    error = e;
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }

    public void quit(final AVIMConversationCallback callback) {
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = null;
                try {
                    ChatServer.quit(client, conversationId);
                } catch (AVIMException e) {
                    error = e;
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }

    /**
     * Sends the message from this client, which must be a member. On success the message has its
     * sender, conversation, id and timestamp set and the status Sent; on failure the status Failed.
     */
    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        if (message != null) {
            message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending;
        }
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = null;
                try {
                    ChatServer.send(client, conversationId, message);
                    message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
                } catch (AVIMException e) {
                    error = e;
                    if (message != null) {
                        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
                    }
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }

    /** The newest limit messages, in time order (oldest first). */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        queryMessages(null, 0, limit, callback);
    }

    /**
     * Up to limit messages sent before the message with this id (or, if the server has no such
     * message, before this timestamp), the newest of them, in time order (oldest first).
     */
    public void queryMessages(final String messageId, final long timestamp, final int limit,
                              final AVIMMessagesQueryCallback callback) {
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                List<AVIMMessage> messages = null;
                AVIMException error = null;
                try {
                    messages = ChatServer.history(client, conversationId, messageId, timestamp, limit);
                } catch (AVIMException e) {
                    error = e;
                }
                if (callback != null) {
                    callback.done(messages, error);
                }
            }
        });
    }

    /** The newest message, or null when there is none. */
    public void getLastMessage(final AVIMSingleMessageQueryCallback callback) {
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                AVIMMessage last = null;
                AVIMException error = null;
                try {
                    List<AVIMMessage> messages = ChatServer.history(client, conversationId, null, 0, 1);
                    last = messages.isEmpty() ? null : messages.get(0);
                } catch (AVIMException e) {
                    error = e;
                }
                if (callback != null) {
                    callback.done(last, error);
                }
            }
        });
    }
}
