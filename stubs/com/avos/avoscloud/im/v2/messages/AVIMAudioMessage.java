/*
 * Replacement for LeanCloud IM's AVIMAudioMessage (not the vendor's code): a file message of
 * type -3 for a sound recording, built from a local path (see AVIMFileMessage).
 */
package com.avos.avoscloud.im.v2.messages;

import java.io.IOException;

public class AVIMAudioMessage extends AVIMFileMessage {

    public AVIMAudioMessage() {
        super(-3);
    }

    public AVIMAudioMessage(String localPath) throws IOException {
        super(-3, localPath);
    }
}
