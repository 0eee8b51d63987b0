/*
 * Replacement for LeanCloud IM's AVIMConversationCallback (not the vendor's code): result of
 * AVIMConversation.join/quit/sendMessage, called on the Android main looper. e is null on success.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
