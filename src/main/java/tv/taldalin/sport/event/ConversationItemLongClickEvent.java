/*
 * Carries only the conversation id, in a public mutable field.
 */
package tv.taldalin.sport.event;

/**
 * A row of the conversation list was long pressed.
 */
public class ConversationItemLongClickEvent {
	public String conversationId;
}
