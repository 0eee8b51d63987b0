/*
 * Replacement for LeanCloud IM's AVIMTypedMessageHandler (not the vendor's code): receives the
 * typed messages that the in-process chat server (ChatServer) delivers to an open client, once
 * registered with AVIMMessageManager. onMessage runs on the Android main looper.
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {

    /**
     * A message from another member arrived in conversation (as the receiving client sees it).
     */
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
