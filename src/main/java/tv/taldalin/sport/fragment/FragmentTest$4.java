package tv.taldalin.sport.fragment;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;

import java.util.List;

import tv.taldalin.sport.bean.Room;

/**
 * Updates the last message of one room when it arrives.
 */
class FragmentTest$4 extends AVIMSingleMessageQueryCallback {
	final FragmentTest owner;
	final Room room;
	final List rooms;

	FragmentTest$4(FragmentTest fragment, Room targetRoom, List roomList) {
		owner = fragment;
		room = targetRoom;
		rooms = roomList;
	}

	@Override
	public void done(AVIMMessage message, AVIMException e) {
		// An error shows a toast. A null message leaves the room as it was.
		if(owner.checkNoException(e) && message != null) {
			room.setLastMessage(message);
			int index = rooms.indexOf(room);
			// Redraws only the row at this room's index in the list that was passed to
			// fetchLastMessages.
			owner.adapter.notifyItemChanged(index);
		}

	}
}
