/*
 * Replacement for LeanCloud IM's AVIMClient (not the vendor's code): one chat client per client
 * id, talking to the in-process chat server (ChatServer) that stands in for the vendor's cloud.
 * open/close and the conversation calls do their work and call back on the Android main looper.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {

    private final String clientId;
    /** Guarded by ChatServer's lock. */
    boolean open;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();

    AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    /** The one client of this process with this id. */
    public static AVIMClient getInstance(String clientId) {
        return ChatServer.client(clientId);
    }

    /** Forgets every client, conversation and message of this process (handlers stay). */
    public static void resetAll() {
        ChatServer.reset();
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                AVIMException error = null;
                try {
                    ChatServer.open(AVIMClient.this);
                } catch (AVIMException e) {
                    error = e;
                }
                if (callback != null) {
                    callback.done(AVIMClient.this, error);
                }
            }
        });
    }

    public void close(final AVIMClientCallback callback) {
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                ChatServer.close(AVIMClient.this);
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    /**
     * This client's handle on the conversation with this id; the same object each time. A
     * conversation that does not exist yet is made on the server by the first join.
     */
    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }
}
