/*
 * A plain data holder for one live broadcast: its addresses, counters, owner details, chat room
 * ids and server response fields. Each is a private member with a getter, and only a few have
 * setters. Being Serializable, it can travel in an Intent as a Serializable extra. Since most
 * members have no setter, values usually arrive by reflection, for example when Gson reads server
 * JSON into it.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized identifier is computed from the class's
 * members. Adding or changing a member makes instances serialized before the change unreadable.
 */
public class Live implements Serializable {

	private String addr;
	private int audience;
	private long begin;
	private String chatroomId;
	private String describe;
	private long duration;
	private int eventId;
	private int followCount;
	private String groupid;
	private String hlsPlayBackUrl;
	private int id;
	private String img;
	/**
	 * isCollect has only a getter; the writable flag is isCollected, changed through setCollected,
	 * so the two can hold different values.
	 */
	private boolean isCollect;
	private boolean isCollected;
	private boolean isFollow;
	private String lchatroomId;
	private int likes;
	private int liveCount;
	private int liveId;
	private String nickName;
	private String photo;
	private long reserved;
	private String responseCode;
	private String responseMsg;
	private String rtmpPlayUrl;
	private String shareUrl;
	/**
	 * In the hosting tests the server reports 1 for a running live and 2 once it has ended, and a
	 * live created with 0 is opened as a scheduled one.
	 */
	private int state;
	private int subscibeId;
	private int subscibes;
	private String title;
	private int userFollowEvent;
	private int userId;
	public String getAddr() {
		return addr;
	}
	public int getAudience() {
		return audience;
	}
	public long getBegin() {
		return begin;
	}
	public String getChatroomId() {
		return chatroomId;
	}
	public String getDescribe() {
		return describe;
	}
	public long getDuration() {
		return duration;
	}
	public int getEventId() {
		return eventId;
	}
	public int getFollowCount() {
		return followCount;
	}
	public String getGroupid() {
		return groupid;
	}
	public String getHlsPlayBackUrl() {
		return hlsPlayBackUrl;
	}
	public int getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	public boolean isCollect() {
		return isCollect;
	}
	public boolean isCollected() {
		return isCollected;
	}
	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}
	public boolean isFollow() {
		return isFollow;
	}
	public String getLchatroomId() {
		return lchatroomId;
	}
	public int getLikes() {
		return likes;
	}
	public int getLiveCount() {
		return liveCount;
	}
	public int getLiveId() {
		return liveId;
	}
	public String getNickName() {
		return nickName;
	}
	public String getPhoto() {
		return photo;
	}
	public long getReserved() {
		return reserved;
	}
	public String getResponseCode() {
		return responseCode;
	}
	public String getResponseMsg() {
		return responseMsg;
	}
	public String getRtmpPlayUrl() {
		return rtmpPlayUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public int getState() {
		return state;
	}
	public int getSubscibeId() {
		return subscibeId;
	}
	public int getSubscibes() {
		return subscibes;
	}
	public String getTitle() {
		return title;
	}
	public int getUserFollowEvent() {
		return userFollowEvent;
	}
	public int getUserId() {
		return userId;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setLiveId(int liveId) {
		this.liveId = liveId;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setSubscibeId(int subscibeId) {
		this.subscibeId = subscibeId;
	}
	public void setSubscibes(int subscibes) {
		this.subscibes = subscibes;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
