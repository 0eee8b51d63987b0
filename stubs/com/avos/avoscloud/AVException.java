/*
 * Replacement for LeanCloud's AVException (not the vendor's code): written here from this app's
 * callers. An error with a numeric code and a message; the in-process chat server's errors
 * (AVIMException) extend it.
 */
package com.avos.avoscloud;

public class AVException extends Exception {

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
