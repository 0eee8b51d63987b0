/*
 * Receives typed LeanCloud instant messages and republishes each one, with its conversation, as an
 * ImTypeMessageEvent on the default EventBus, so subscribers elsewhere get messages without
 * holding the client. onMessage branches on the message type and casts text, image and file
 * messages to their classes. Every branch, including unknown types, ends in postMessageEvent, so
 * no message is dropped.
 */
package tv.taldalin.sport.LeanCloud;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import de.greenrobot.event.EventBus;

import tv.taldalin.sport.event.ImTypeMessageEvent;

public class MessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {


    private Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(AVIMTypedMessage message, final AVIMConversation conversation, AVIMClient client) {
        // Each case casts to the class the code pairs with that type number; a message whose
        // runtime class does not match would throw ClassCastException.
        switch (message.getMessageType()) {
            case -1:
                AVIMTextMessage textMessage = (AVIMTextMessage) message;
                postMessageEvent(textMessage,conversation);
                break;
            case -2:
                AVIMImageMessage imageMessage = (AVIMImageMessage) message;
                postMessageEvent(imageMessage, conversation);
                break;
            case -6:
                AVIMFileMessage fileMessage = (AVIMFileMessage) message;
                postMessageEvent(fileMessage, conversation);
                break;
            default:
                postMessageEvent(message, conversation);
                break;
        }
    }

    /**
     * A fresh event is built for every message, and it holds the same message and conversation
     * references, not copies.
     */
    private void postMessageEvent(AVIMTypedMessage message, AVIMConversation conversation) {
        ImTypeMessageEvent event = new ImTypeMessageEvent();
        event.message = message;
        event.conversation = conversation;
        EventBus.getDefault().post(event);
    }

}
