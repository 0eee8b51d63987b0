/*
 * Read-only, serializable comment record: text, creation time, id, thumb-up count and state, the
 * author's id, nickname and photo, plus a live id and picture. liveId and userId are Integer, so
 * they can be null when absent, while the int fields default to 0.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class Soncriticism implements Serializable {

	private long created;
	private String criticismContent;
	private int criticismId;
	private Integer liveId;
	private String liveImg;
	private int thumbupCount;
	private int thumbupState;
	private Integer userId;
	private String userNickName;
	private String userPhoto;
	public long getCreated() {
		return created;
	}
	public String getCriticismContent() {
		return criticismContent;
	}
	public int getCriticismId() {
		return criticismId;
	}
	public Integer getLiveId() {
		return liveId;
	}
	public String getLiveImg() {
		return liveImg;
	}
	public int getThumbupCount() {
		return thumbupCount;
	}
	public int getThumbupState() {
		return thumbupState;
	}
	public Integer getUserId() {
		return userId;
	}
	public String getUserNickName() {
		return userNickName;
	}
	public String getUserPhoto() {
		return userPhoto;
	}
	
}
