/*
 * Public mutable fields, filled in by whoever posts the event.
 */
package tv.taldalin.sport.event;

/**
 * A row of the conversation list was tapped.
 */
public class ConversationItemClickEvent {
	public String conversationId;
	public int viewId;
}
