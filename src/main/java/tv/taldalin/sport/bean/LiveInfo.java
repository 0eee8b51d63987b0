/*
 * Read-only, serializable record of one live: its address, picture, title, id, audience and like
 * counts, and a collect flag. It has only getters and no constructor, so its fields keep their
 * defaults unless something sets them reflectively.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class LiveInfo implements Serializable {

	private String addr;
	private int audience;
	private String img;
	private boolean isCollect;
	private int likes;
	private int liveId;
	private String title;
	public String getAddr() {
		return addr;
	}
	public int getAudience() {
		return audience;
	}
	public String getImg() {
		return img;
	}
	public boolean isCollect() {
		return isCollect;
	}
	public int getLikes() {
		return likes;
	}
	public int getLiveId() {
		return liveId;
	}
	public String getTitle() {
		return title;
	}
	
}
