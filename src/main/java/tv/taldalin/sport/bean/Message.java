package tv.taldalin.sport.bean;

import java.io.Serializable;

/**
 * Serializable chat line with content, nickname, photo and an int type. Photo can be set but has
 * no getter here, and type can be read but not set.
 */
public class Message implements Serializable {

	private String content;
	private String nickName;
	private String photo;
	private int type;
	public String getContent() {
		return content;
	}
	public String getNickName() {
		return nickName;
	}
	public int getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
}
