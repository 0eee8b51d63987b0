package tv.taldalin.sport.fragment;

import android.content.DialogInterface;

import tv.taldalin.sport.LeanCloud.ChatManager;
import tv.taldalin.sport.event.ConversationItemLongClickEvent;
import tv.taldalin.sport.utils.LogUtils;

/**
 * Positive button of the exit-group dialog.
 */
class FragmentTest$2 implements DialogInterface.OnClickListener {
	final FragmentTest owner;
	final ConversationItemLongClickEvent event;

	FragmentTest$2(FragmentTest fragment, ConversationItemLongClickEvent clickEvent) {
		owner = fragment;
		event = clickEvent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the local room record is deleted. The reload then drops its row from the list.
		ChatManager.getInstance().getRoomsTable().deleteRoom(event.conversationId);
		owner.loadConversations();
		LogUtils.log("退出群组成功", "");
	}
}
