/*
 * Carries the recorded clip's file path in one public string field.
 */
package tv.taldalin.sport.event;

/**
 * A voice clip recorded in the chat input bar, to be sent.
 */
public class InputBottomBarRecordEvent {
	public String audioPath;
}
