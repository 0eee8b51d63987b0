/*
 * eventAction is a bare int, and receivers branch on its value.
 */
package tv.taldalin.sport.event;

/**
 * An action picked in the chat input bar: 0 gallery, 1 camera.
 */
public class InputBottomBarEvent {
	public int eventAction;
}
