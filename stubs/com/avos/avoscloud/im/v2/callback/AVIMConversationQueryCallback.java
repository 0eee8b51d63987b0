/*
 * Replacement for LeanCloud IM's AVIMConversationQueryCallback (not the vendor's code): result
 * of AVIMConversationQuery.findInBackground, called on the Android main looper.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

import java.util.List;

public abstract class AVIMConversationQueryCallback {

    public abstract void done(List<AVIMConversation> conversations, AVIMException e);
}
