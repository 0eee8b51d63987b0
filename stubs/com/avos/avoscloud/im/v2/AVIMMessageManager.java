/*
 * Replacement for LeanCloud IM's AVIMMessageManager (not the vendor's code): keeps the handlers
 * that the in-process chat server (ChatServer) hands delivered messages to. A handler registered
 * for a message class gets the messages of exactly that class; the default handler gets those of
 * classes with no handler of their own. Registering a default handler replaces the previous one.
 * It also keeps the one conversation event handler, which the chat server tells of members joining.
 */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {

    private static AVIMTypedMessageHandler<?> defaultHandler;
    private static AVIMConversationEventHandler conversationEventHandler;
    private static final Map<Class<?>, List<AVIMTypedMessageHandler<?>>> handlers = new LinkedHashMap<>();

    public static synchronized void registerDefaultMessageHandler(AVIMTypedMessageHandler<?> handler) {
        defaultHandler = handler;
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMTypedMessage> messageClass,
                                                           AVIMTypedMessageHandler<?> handler) {
        List<AVIMTypedMessageHandler<?>> list = handlers.get(messageClass);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(messageClass, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void setConversationEventHandler(AVIMConversationEventHandler handler) {
        conversationEventHandler = handler;
    }

    static synchronized AVIMConversationEventHandler conversationEventHandler() {
        return conversationEventHandler;
    }

    /** The handlers a message of this class goes to (a copy; empty when there are none). */
    static synchronized List<AVIMTypedMessageHandler<?>> handlersFor(Class<?> messageClass) {
        List<AVIMTypedMessageHandler<?>> result = new ArrayList<>();
        List<AVIMTypedMessageHandler<?>> list = handlers.get(messageClass);
        if (list != null && !list.isEmpty()) {
            result.addAll(list);
        } else if (defaultHandler != null) {
            result.add(defaultHandler);
        }
        return result;
    }
}
