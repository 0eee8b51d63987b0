/*
 * Replacement for LeanCloud IM's AVIMException (not the vendor's code): the error that the
 * in-process chat server (ChatServer) hands to callbacks. Codes are this replacement's own,
 * listed in ChatServer.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

public class AVIMException extends AVException {

    public AVIMException(int code, String message) {
        super(code, message);
    }
}
