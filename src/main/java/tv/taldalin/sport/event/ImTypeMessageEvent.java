/*
 * Pairs the received message with its conversation in two public fields, which are null until set.
 */
package tv.taldalin.sport.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * Posted when a typed message arrives in a conversation.
 */
public class ImTypeMessageEvent {
	public AVIMTypedMessage message;
	public AVIMConversation conversation;
}
