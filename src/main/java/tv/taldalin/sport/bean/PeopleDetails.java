/*
 * Serializable profile record with counts (fans, focus, likes, lives), money figures, text fields
 * and a follow flag. Most fields are read-only. Only fansNum, isFollow and lng have setters, so
 * callers can change the follow flag and fan count in place, and set lng, without reloading the
 * whole record.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class PeopleDetails implements Serializable {

	private int drawMoney;
	private int earnings;
	private int fansNum;
	private int focusNum;
	private boolean isFollow;
	private int liveLikes;
	private int livesCount;
	private long lng;
	private int money;
	private String nickName;
	private String photo;
	private String sign;
	private String title;
	private int type;
	private String url;
	private int userId;
	public int getDrawMoney() {
		return drawMoney;
	}
	public int getEarnings() {
		return earnings;
	}
	public int getFansNum() {
		return fansNum;
	}
	public int getFocusNum() {
		return focusNum;
	}
	public boolean isFollow() {
		return isFollow;
	}
	public int getLiveLikes() {
		return liveLikes;
	}
	public int getLivesCount() {
		return livesCount;
	}
	public long getLng() {
		return lng;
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
	public String getSign() {
		return sign;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public int getUserId() {
		return userId;
	}
	/**
	 * Only fansNum changes here; focusNum and the other counts are left as they are, so callers
	 * keep them consistent themselves.
	 */
	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}
	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}
	public void setLng(long lng) {
		this.lng = lng;
	}
	
}
