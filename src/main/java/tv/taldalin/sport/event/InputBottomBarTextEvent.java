/*
 * Carries the typed text in the public sendContent field, set after construction.
 */
package tv.taldalin.sport.event;

/**
 * Text typed in the chat input bar, to be sent.
 */
public class InputBottomBarTextEvent {
	public String sendContent;
}
