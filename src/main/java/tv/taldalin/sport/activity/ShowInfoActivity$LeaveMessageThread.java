/*
 * Reads and trims the message box. Non-blank text goes to postMessage, while blank or
 * whitespace-only input makes no request and sends code 8 to the handler.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

/**
 * Posts the text of the message box; an empty box sends code 8.
 */
class ShowInfoActivity$LeaveMessageThread implements Runnable {
	final ShowInfoActivity activity;

	ShowInfoActivity$LeaveMessageThread(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String content = activity.messageEditText.getText().toString().trim();
		if (content.length() > 0) {
			activity.postMessage("http://203.0.113.1/criticism", content);
		} else {
			Message message = new Message();
			message.what = 8;
			activity.handler.sendMessage(message);
		}
	}
}
