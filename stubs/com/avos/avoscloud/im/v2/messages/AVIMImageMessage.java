/*
 * Replacement for LeanCloud IM's AVIMImageMessage (not the vendor's code): a file message of
 * type -2 for an image, built from a local path (see AVIMFileMessage).
 */
package com.avos.avoscloud.im.v2.messages;

import java.io.IOException;

public class AVIMImageMessage extends AVIMFileMessage {

    public AVIMImageMessage() {
        super(-2);
    }

    public AVIMImageMessage(String localPath) throws IOException {
        super(-2, localPath);
    }
}
