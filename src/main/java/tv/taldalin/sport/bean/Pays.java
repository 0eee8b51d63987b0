/*
 * Read-only, serializable row: a creation time as a long, an int money amount, and a user's id,
 * nickname and photo.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class Pays implements Serializable {

	private long created;
	private int money;
	private String nickName;
	private String photo;
	private int userId;
	public long getCreated() {
		return created;
	}
	public int getMoney() {
		return money;
	}
	public String getNickName() {
		return nickName;
	}
	public String getPhoto() {
		return photo;
	}
	public int getUserId() {
		return userId;
	}
	
}
