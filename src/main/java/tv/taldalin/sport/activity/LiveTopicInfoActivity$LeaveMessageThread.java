/*
 * Reads and trims the comment box when it runs. Text of only spaces counts as empty and yields
 * code 8 with no request; anything else is posted as the comment.
 */
package tv.taldalin.sport.activity;

import android.os.Message;

/**
 * Posts the text of the comment box; an empty box sends code 8.
 */
class LiveTopicInfoActivity$LeaveMessageThread implements Runnable {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$LeaveMessageThread(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String content = activity.messageInput.getText().toString().trim();
        if (content.length() > 0) {
            activity.postComment("http://203.0.113.1/criticism", content);
        } else {
            Message message = new Message();
            message.what = 8;
            activity.handler.sendMessage(message);
        }
    }
}
