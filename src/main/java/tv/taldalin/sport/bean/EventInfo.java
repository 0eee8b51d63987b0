/*
 * Read-only Serializable record of an event: its count, id, image, title and userFollowEvent
 * value. With no setters, the fields keep their Java defaults (0 or null) unless set by reflection
 * or deserialization.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class EventInfo implements Serializable {

	private int count;
	private int eventId;
	private String eventImg;
	private String eventTitle;
	private int userFollowEvent;
	public int getCount() {
		return count;
	}
	public int getEventId() {
		return eventId;
	}
	public String getEventImg() {
		return eventImg;
	}
	public String getEventTitle() {
		return eventTitle;
	}
	public int getUserFollowEvent() {
		return userFollowEvent;
	}
	
}
