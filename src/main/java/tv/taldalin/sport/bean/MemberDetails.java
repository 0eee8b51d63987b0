/*
 * Read-only and serializable, with only getters and no constructor. Its fields stay at their
 * defaults, 0 or null, unless something sets them reflectively.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

/**
 * A member of a vote's chat room (one row of GET /member): who he is and which option he voted.
 */
public class MemberDetails implements Serializable {

	private int userId;
	private String nickName;
	private String photo;
	/** 0 voted for the first option, 1 for the last. */
	private int option;

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public int getOption() {
		return option;
	}
}
