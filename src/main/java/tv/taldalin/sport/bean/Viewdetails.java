/*
 * Describes one view entry. It holds ids for the view, live session, user and group, a title, the
 * creator's nickname and photo, an image and a video path, a creation string and a type. It also
 * holds two labelled options, each with its own count. Views gathers these entries into its list,
 * and every value is a plain field.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class Viewdetails implements Serializable{

	/**
	 * created is kept as a String, so nothing here parses or checks a date; callers get back
	 * exactly the text that was set.
	 */
	private String created;
	private String groupId;
	private String img;
	private int liveId;
	private int memberCount;
	private String nickName;
	/**
	 * option is an int held apart from the two text options; the class gives it no meaning or
	 * range.
	 */
	private int option;
	/**
	 * optionFirst pairs with optionFirstCount and optionLast with optionLastCount; nothing here
	 * links a text to its count or checks the counts against each other.
	 */
	private String optionFirst;
	private int optionFirstCount;
	private String optionLast;
	private int optionLastCount;
	private String photo;
	private String title;
	/**
	 * type is an int that reads 0 until set; no values are checked or named here.
	 */
	private int type;
	private int userId;
	private String videoPath;
	private int viewId;
	public String getCreated() {
		return created;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getImg() {
		return img;
	}
	public int getLiveId() {
		return liveId;
	}
	public int getMemberCount() {
		return memberCount;
	}
	public String getNickName() {
		return nickName;
	}
	public int getOption() {
		return option;
	}
	public String getOptionFirst() {
		return optionFirst;
	}
	public int getOptionFirstCount() {
		return optionFirstCount;
	}
	public String getOptionLast() {
		return optionLast;
	}
	public int getOptionLastCount() {
		return optionLastCount;
	}
	public String getPhoto() {
		return photo;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public int getUserId() {
		return userId;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public int getViewId() {
		return viewId;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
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
	public void setOption(int option) {
		this.option = option;
	}
	public void setOptionFirst(String optionFirst) {
		this.optionFirst = optionFirst;
	}
	public void setOptionFirstCount(int optionFirstCount) {
		this.optionFirstCount = optionFirstCount;
	}
	public void setOptionLast(String optionLast) {
		this.optionLast = optionLast;
	}
	public void setOptionLastCount(int optionLastCount) {
		this.optionLastCount = optionLastCount;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public void setViewId(int viewId) {
		this.viewId = viewId;
	}
	
}
