/*
 * Mutable row model that joins IM data (conversation id, last message, unread count) with the
 * viewId, title and img shown beside it. Only the conversation id is stored. getConversation
 * resolves it on every call through the client of ChatManager's current self id, so a signed-in
 * client has to exist first. Unlike the other beans, this class is not Serializable.
 */
package tv.taldalin.sport.bean;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

import tv.taldalin.sport.LeanCloud.ChatManager;

/**
 * One row of the conversation list: a conversation id, its last message and its unread count,
 * and the vote (id, title, picture) whose chat room it is.
 */
public class Room {

	/**
	 * Receives the rooms of a query; the list may be added to.
	 */
	public static abstract class MultiRoomsCallback {
		public abstract void done(List<Room> rooms, AVException e);
	}

	private String conversationId;
	private AVIMMessage lastMessage;
	private int unreadCount;
	private int viewId;
	private String title;
	private String img;
	/**
	 * The conversation of this id in the signed-in user's client.
	 */
	public AVIMConversation getConversation() {
		// The lookup is repeated on every call, so the result follows whichever id ChatManager
		// reports as self at that moment. After a user switch, the same room resolves in the new
		// user's client.
		return AVIMClient.getInstance(ChatManager.getInstance().getSelfId()).getConversation(conversationId);
	}
	public String getConversationId() {
		return conversationId;
	}
	public AVIMMessage getLastMessage() {
		return lastMessage;
	}
	/**
	 * The time of the last message, or 0 while there is none.
	 */
	public long getLastModifyTime() {
		// A room with no message gets 0, so sorting newest first by this value puts empty rooms
		// last.
		return lastMessage != null ? lastMessage.getTimestamp() : 0;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}
	public void setLastMessage(AVIMMessage lastMessage) {
		this.lastMessage = lastMessage;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	
	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
