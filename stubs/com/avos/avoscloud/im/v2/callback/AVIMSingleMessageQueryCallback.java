/*
 * Replacement for LeanCloud IM's AVIMSingleMessageQueryCallback (not the vendor's code): result
 * of AVIMConversation.getLastMessage, called on the Android main looper. message is null when
 * the conversation has none.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

public abstract class AVIMSingleMessageQueryCallback {

    public abstract void done(AVIMMessage message, AVIMException e);
}
