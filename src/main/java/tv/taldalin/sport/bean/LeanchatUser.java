/*
 * Read-only chat profile with an int user id, a nickname and a photo. With no setters, the fields
 * keep 0 or null unless filled by reflection or deserialization.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

/**
 * A chat member's profile as GET /user gives it (the fields the conversation list shows).
 */
public class LeanchatUser implements Serializable {

	private int userId;
	private String nickName;
	private String photo;

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoto() {
		return photo;
	}
}
