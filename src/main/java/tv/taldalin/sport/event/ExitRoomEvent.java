/*
 * Wraps the Viewdetails passed to the constructor, which sets it once.
 */
package tv.taldalin.sport.event;

import tv.taldalin.sport.bean.Viewdetails;

/**
 * Posted when the user has left the chat room of a vote.
 */
public class ExitRoomEvent {

	private Viewdetails viewdetails;

	public ExitRoomEvent(Viewdetails viewdetails) {
		this.viewdetails = viewdetails;
	}
}
