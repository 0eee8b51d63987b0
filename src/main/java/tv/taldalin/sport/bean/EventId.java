/*
 * Serializable holder of a single int eventId, which stays 0 unless set by deserialization.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class EventId implements Serializable {

	private int eventId;
	public int getEventId() {
		return eventId;
	}
	
}
