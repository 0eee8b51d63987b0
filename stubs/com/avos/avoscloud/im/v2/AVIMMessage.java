/*
 * Replacement for LeanCloud IM's AVIMMessage (not the vendor's code): a chat message of the
 * in-process chat server (ChatServer). The server sets the sender, conversation, id, timestamp
 * and status when it takes the message; the content is a string (typed messages keep theirs as
 * JSON, see AVIMTypedMessage).
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    public enum AVIMMessageStatus {
        AVIMMessageStatusNone,
        AVIMMessageStatusSending,
        AVIMMessageStatusSent,
        AVIMMessageStatusFailed
    }

    private String content;
    String from;
    String conversationId;
    String messageId;
    long timestamp;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Client id of the sender. */
    public String getFrom() {
        return from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    /** Milliseconds since the epoch at which the server took the message. */
    public long getTimestamp() {
        return timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }
}
