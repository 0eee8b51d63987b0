/*
 * Replacement for LeanCloud IM's AVIMMessagesQueryCallback (not the vendor's code): result of
 * AVIMConversation.queryMessages, called on the Android main looper. The list is in time order,
 * oldest first.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

public abstract class AVIMMessagesQueryCallback {

    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
