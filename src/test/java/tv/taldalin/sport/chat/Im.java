/*
 * Runs a second chat client for another member, so a test can join conversations, post messages
 * and read history as that member. Each operation hands the client one of two shared callbacks
 * that only set done. waitDone then awaits the flag and clears it, so calls must run one at a time
 * and chain in order, as in open().join(..).say(..). Errors passed to the callbacks are ignored,
 * so a failed operation still counts as done.
 */
package tv.taldalin.sport.chat;

import static tv.taldalin.sport.AppTest.await;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.List;

/** Another member's chat client, driven by the test through the chat replacement; each call waits for its answer. */
public class Im {

    /**
     * Comes from AVIMClient.getInstance, keyed by the client id.
     */
    public final AVIMClient client;
    /**
     * One flag shared by all operations. It is reset after each wait so the next call waits for
     * its own callback.
     */
    private boolean done;

    public Im(String clientId) {
        client = AVIMClient.getInstance(clientId);
    }

    private final AVIMClientCallback clientDone = new AVIMClientCallback() {
        @Override
        public void done(AVIMClient c, AVIMException e) {
            done = true;
        }
    };

    private final AVIMConversationCallback conversationDone = new AVIMConversationCallback() {
        @Override
        public void done(AVIMException e) {
            done = true;
        }
    };

    /**
     * Returns this so that calls chain, each starting only after the previous callback fired.
     */
    private Im waitDone() {
        await(() -> done);
        done = false;
        return this;
    }

    /**
     * open must come first; join, say and history act through the opened client.
     */
    public Im open() {
        client.open(clientDone);
        return waitDone();
    }

    public Im close() {
        client.close(clientDone);
        return waitDone();
    }

    public Im join(String conversationId) {
        client.getConversation(conversationId).join(conversationDone);
        return waitDone();
    }

    public Im say(String conversationId, String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        client.getConversation(conversationId).sendMessage(message, conversationDone);
        return waitDone();
    }

    public List<AVIMMessage> history(String conversationId) {
        // A one-element array lets the anonymous callback hand the list back. The wait ends only
        // on a non-null list, so a callback that delivers null keeps it waiting.
        final Object[] result = {null};
        // Asks for at most 100 messages of the conversation.
        client.getConversation(conversationId).queryMessages(100, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                result[0] = messages;
            }
        });
        await(() -> result[0] != null);
        @SuppressWarnings("unchecked") List<AVIMMessage> list = (List<AVIMMessage>) result[0];
        return list;
    }
}
