/*
 * Serializable reply with an int code and a list of Comments. Only the nested Comments rows have
 * setters, so code can build a row locally (content, time, author, type) and add it to the list
 * returned by getComments.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;
import java.util.List;

public class VideoCommits implements Serializable {

	/**
	 * Static nested, so rows can be created and deserialized without a VideoCommits instance.
	 */
	public static class Comments implements Serializable {

		private String content;
		private long created;
		private String nickName;
		private String photo;
		private int type;
		private int userId;
		public String getContent() {
			return content;
		}
		public long getCreated() {
			return created;
		}
		public String getNickName() {
			return nickName;
		}
		public String getPhoto() {
			return photo;
		}
		public int getType() {
			return type;
		}
		public int getUserId() {
			return userId;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setCreated(long created) {
			this.created = created;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setUserId(int userId) {
			this.userId = userId;
		}
	}

	/**
	 * code is an int here, while other replies in this package carry a String responseCode.
	 */
	private int code;
	private List<Comments> comments;
	public int getCode() {
		return code;
	}
	public List<Comments> getComments() {
		return comments;
	}
	
}
