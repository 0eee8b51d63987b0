package tv.taldalin.sport.fragment;

import java.util.Comparator;

import tv.taldalin.sport.bean.Room;

class FragmentTest$6 implements Comparator {
	final FragmentTest owner;

	FragmentTest$6(FragmentTest fragment) {
		owner = fragment;
	}

	public int compareRooms(Room o1, Room o2) {
		long diff = o1.getLastModifyTime() - o2.getLastModifyTime();
		// Newer last modify time sorts first. When o2 has unread messages, the pair compares as
		// equal.
		return o2.getUnreadCount() > 0?0:(diff > 0L?-1:(diff < 0L?1:0));
	}

	@Override
	public int compare(Object r1, Object r2) {
		return compareRooms((Room) r1, (Room) r2);
	}
}
