/*
 * Replacement for LeanCloud IM's AVIMConversationQuery (not the vendor's code): finds
 * conversations of the in-process chat server (ChatServer). Conditions: whereEqualTo on
 * "objectId" (the conversation id) or "tr" (transient; every conversation here is an ordinary
 * one, made by join), and containsMembers. Other keys match nothing but a null value.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversationQuery {

    private final AVIMClient client;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private final List<String> members = new ArrayList<>();

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public AVIMConversationQuery containsMembers(List<String> clientIds) {
        members.addAll(clientIds);
        return this;
    }

    /** Calls back on the Android main looper with the matches, as this query's client sees them. */
    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final Map<String, Object> conditions = new LinkedHashMap<>(equalTo);
        final List<String> memberIds = new ArrayList<>(members);
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                List<AVIMConversation> found = null;
                AVIMException error = null;
                try {
                    found = ChatServer.find(client, conditions, memberIds);
                } catch (AVIMException e) {
                    error = e;
                }
                if (callback != null) {
                    callback.done(found, error);
                }
            }
        });
    }
}
