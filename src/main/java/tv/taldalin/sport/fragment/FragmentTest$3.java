package tv.taldalin.sport.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.taldalin.sport.bean.Room;

/**
 * Receives the queried rooms and fills the adapter.
 */
class FragmentTest$3 extends Room.MultiRoomsCallback {
	final FragmentTest owner;

	FragmentTest$3(FragmentTest fragment) {
		owner = fragment;
	}

	@Override
	public void done(List<Room> rooms, AVException e) {
		//如果用户的会话列表为空，添加一个默认会话
		if(rooms.size() == 0) {
			// Placeholder welcome room, added before the error check. Its last message and unread
			// count of zero are set here.
			Room room = new Room();
			room.setConversationId("123");
			AVIMTextMessage message = new AVIMTextMessage();
			message.setText("欢迎来到SportHub");
			Map<String, Object> attrs = new HashMap<>();
			attrs.put("img", "http://images.example/sports_icon.png");
			attrs.put("title", "SportHub");
			message.setAttrs(attrs);
			room.setLastMessage(message);
			room.setUnreadCount(0);
			rooms.add(room);
		}

		// On error a toast is shown and the adapter keeps its previous rooms.
		if(owner.checkNoException(e)) {
			FragmentTest.access$3200(owner, rooms);
			FragmentTest.access$3400(owner, rooms);
			List sortedRooms = FragmentTest.access$3500(owner, rooms);
			owner.adapter.setRooms(sortedRooms);
			owner.adapter.notifyDataSetChanged();
		}

	}
}
