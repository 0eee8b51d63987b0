/*
 * Carries one public, mutable connected flag, set by the constructor.
 */
package tv.taldalin.sport.event;

/**
 * Posted when the IM connection goes down or comes back.
 */
public class ConnectionChangeEvent {
	public boolean connected;

	public ConnectionChangeEvent(boolean connected) {
		this.connected = connected;
	}
}
