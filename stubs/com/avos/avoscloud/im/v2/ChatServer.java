/*
 * In-process chat server behind this replacement of LeanCloud IM (not the vendor's code): the
 * clients, conversations, members and message history of every client in this process, and the
 * delivery of each sent message, and of each member's joining, to the handlers (AVIMMessageManager)
 * once for every other member whose client is open here. AVIMClient, AVIMConversation and
 * AVIMConversationQuery call it from runnables on the Android main looper. Its one public call,
 * create, stands for the conversation that the app's server makes for a vote's chat room.
 */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps every client, conversation and message in static maps of this process, so they last only
 * until reset or the process ends, where LeanCloud's service stores them between runs and devices.
 */
public final class ChatServer {

    /** Error codes of this replacement. */
    static final int CLIENT_NOT_OPEN = 1;
    static final int NO_CLIENT_ID = 2;
    static final int NO_SUCH_CONVERSATION = 3;
    static final int NOT_A_MEMBER = 4;
    static final int BAD_MESSAGE = 5;

    private static final class Conversation {
        final String id;
        final List<String> members = new ArrayList<>();
        final List<Stored> history = new ArrayList<>();

        Conversation(String id) {
            this.id = id;
        }
    }

    /** A message as the server keeps it: its class, content and the fields the server set. */
    private static final class Stored {
        Class<? extends AVIMMessage> type;
        String content;
        String messageId;
        String from;
        String conversationId;
        long timestamp;
    }

    private static final Map<String, AVIMClient> clients = new HashMap<>();
    private static final Map<String, Conversation> conversations = new LinkedHashMap<>();

    private ChatServer() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static synchronized AVIMClient client(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    static synchronized void reset() {
        for (AVIMClient client : clients.values()) {
            client.open = false;
        }
        clients.clear();
        conversations.clear();
    }

    static synchronized void open(AVIMClient client) throws AVIMException {
        if (client.getClientId() == null || client.getClientId().length() == 0) {
            throw new AVIMException(NO_CLIENT_ID, "client id is empty");
        }
        client.open = true;
    }

    static synchronized void close(AVIMClient client) {
        client.open = false;
    }

    private static void checkOpen(AVIMClient client) throws AVIMException {
        if (!client.open) {
            throw new AVIMException(CLIENT_NOT_OPEN, "client " + client.getClientId() + " is not open");
        }
    }

    /** Adds the client to the conversation, which is made here if no one has made it yet. */
    static synchronized void join(AVIMClient client, String conversationId) throws AVIMException {
        checkOpen(client);
        if (conversationId == null || conversationId.length() == 0) {
            throw new AVIMException(NO_SUCH_CONVERSATION, "conversation id is empty");
        }
        Conversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new Conversation(conversationId);
            conversations.put(conversationId, conversation);
        }
        if (!conversation.members.contains(client.getClientId())) {
            conversation.members.add(client.getClientId());
            joined(conversation, client.getClientId());
        }
    }

    /** A new conversation with this client as its first member; answers its id. */
    public static synchronized String create(String creatorId) {
        Conversation conversation = new Conversation(UUID.randomUUID().toString().replace("-", ""));
        conversation.members.add(creatorId);
        conversations.put(conversation.id, conversation);
        return conversation.id;
    }

    /** Tells the conversation event handler, once for every other member whose client is open here. */
    private static void joined(Conversation conversation, final String joiner) {
        final AVIMConversationEventHandler handler = AVIMMessageManager.conversationEventHandler();
        if (handler == null) {
            return;
        }
        for (final AVIMClient receiver : openMembers(conversation, joiner)) {
            final AVIMConversation receiverConversation = receiver.getConversation(conversation.id);
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onMemberJoined(receiver, receiverConversation, Collections.singletonList(joiner), joiner);
                }
            });
        }
    }

    static synchronized void quit(AVIMClient client, String conversationId) throws AVIMException {
        checkOpen(client);
        // Tells no other member of the quit, where LeanCloud calls the conversation event
        // handler's onMemberLeft for the members who stay.
        existing(conversationId).members.remove(client.getClientId());
    }

    private static Conversation existing(String conversationId) throws AVIMException {
        Conversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            throw new AVIMException(NO_SUCH_CONVERSATION, "no conversation " + conversationId);
        }
        return conversation;
    }

    /** The clients of the conversation's members, but this one, that are open here. */
    private static List<AVIMClient> openMembers(Conversation conversation, String except) {
        List<AVIMClient> result = new ArrayList<>();
        for (String member : conversation.members) {
            AVIMClient client = clients.get(member);
            if (!member.equals(except) && client != null && client.open) {
                result.add(client);
            }
        }
        return result;
    }

    static synchronized List<String> members(String conversationId) {
        Conversation conversation = conversations.get(conversationId);
        return conversation == null ? new ArrayList<String>() : new ArrayList<>(conversation.members);
    }

    /**
     * Takes a message from a member: sets its sender, conversation, id and timestamp, keeps a copy
     * in the history and posts one delivery for each other member whose client is open.
     */
    static synchronized void send(AVIMClient client, String conversationId, AVIMMessage message)
            throws AVIMException {
        checkOpen(client);
        if (message == null) {
            throw new AVIMException(BAD_MESSAGE, "no message");
        }
        Conversation conversation = existing(conversationId);
        if (!conversation.members.contains(client.getClientId())) {
            throw new AVIMException(NOT_A_MEMBER, client.getClientId() + " is not a member of " + conversationId);
        }
        Stored stored = new Stored();
        stored.type = message.getClass();
        try {
            stored.content = message.getContent();
        } catch (RuntimeException e) {
            throw new AVIMException(BAD_MESSAGE, String.valueOf(e.getMessage()));
        }
        stored.messageId = UUID.randomUUID().toString().replace("-", "");
        stored.from = client.getClientId();
        stored.conversationId = conversationId;
        stored.timestamp = System.currentTimeMillis();
        copy(stored); // a message that cannot be read back is refused here, not at delivery
        conversation.history.add(stored);

        message.from = stored.from;
        message.conversationId = stored.conversationId;
        message.messageId = stored.messageId;
        message.timestamp = stored.timestamp;

        // A member whose client is closed gets no delivery, then or on reopening, and sees the
        // message only through history, unlike LeanCloud, which keeps messages for offline
        // members.
        for (final AVIMClient receiver : openMembers(conversation, stored.from)) {
            final AVIMMessage delivered = copy(stored);
            // A message that is not an AVIMTypedMessage is kept in history but reaches no handler
            // here, where LeanCloud passes such messages to the default AVIMMessageHandler.
            if (!(delivered instanceof AVIMTypedMessage)) {
                continue;
            }
            final AVIMConversation receiverConversation = receiver.getConversation(conversationId);
            for (final AVIMTypedMessageHandler<?> handler : AVIMMessageManager.handlersFor(stored.type)) {
                post(new Runnable() {
                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public void run() {
                        ((AVIMTypedMessageHandler) handler).onMessage((AVIMTypedMessage) delivered,
                                receiverConversation, receiver);
                    }
                });
            }
        }
    }

    /**
     * Up to limit messages of the conversation, in time order: the newest ones, or with
     * beforeMessageId/beforeTimestamp set, the newest of those sent before that message.
     */
    static synchronized List<AVIMMessage> history(AVIMClient client, String conversationId,
                                                  String beforeMessageId, long beforeTimestamp, int limit)
            throws AVIMException {
        checkOpen(client);
        List<AVIMMessage> result = new ArrayList<>();
        Conversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            return result;
        }
        List<Stored> candidates = conversation.history;
        if (beforeMessageId != null || beforeTimestamp > 0) {
            int end = -1;
            for (int i = 0; i < candidates.size(); i++) {
                if (candidates.get(i).messageId.equals(beforeMessageId)) {
                    end = i;
                    break;
                }
            }
            if (end < 0) {
                end = 0;
                while (end < candidates.size() && candidates.get(end).timestamp < beforeTimestamp) {
                    end++;
                }
            }
            candidates = candidates.subList(0, end);
        }
        int start = Math.max(0, candidates.size() - Math.max(0, limit));
        for (Stored stored : candidates.subList(start, candidates.size())) {
            result.add(copy(stored));
        }
        return result;
    }

    /** The conversations, as this client sees them, that match every condition given. */
    static synchronized List<AVIMConversation> find(AVIMClient client, Map<String, Object> equalTo,
                                                    List<String> members) throws AVIMException {
        checkOpen(client);
        List<AVIMConversation> result = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            boolean matches = conversation.members.containsAll(members);
            for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
                Object value = field(conversation, condition.getKey());
                if (value == null ? condition.getValue() != null : !value.equals(condition.getValue())) {
                    matches = false;
                }
            }
            if (matches) {
                result.add(client.getConversation(conversation.id));
            }
        }
        return result;
    }

    /**
     * Knows only objectId and tr; any other key reads as null, so an equalTo on it matches only a
     * null value, where LeanCloud conversation queries can match any field or custom attribute.
     */
    private static Object field(Conversation conversation, String key) {
        if ("objectId".equals(key)) {
            return conversation.id;
        }
        if ("tr".equals(key)) {
            // join makes ordinary conversations; none here is a transient chat room
            return Boolean.FALSE;
        }
        return null;
    }

    private static AVIMMessage copy(Stored stored) throws AVIMException {
        AVIMMessage message;
        try {
            Constructor<? extends AVIMMessage> constructor = stored.type.getDeclaredConstructor();
            constructor.setAccessible(true);
            message = constructor.newInstance();
            message.setContent(stored.content);
        } catch (Exception e) {
            throw new AVIMException(BAD_MESSAGE, "cannot read back a " + stored.type.getName() + ": " + e);
        }
        message.from = stored.from;
        message.conversationId = stored.conversationId;
        message.messageId = stored.messageId;
        message.timestamp = stored.timestamp;
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
        return message;
    }
}
