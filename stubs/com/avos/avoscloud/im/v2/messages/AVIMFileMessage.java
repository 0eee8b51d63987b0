/*
 * Replacement for LeanCloud IM's AVIMFileMessage (not the vendor's code): a typed message (type
 * -6) for a file. Built from a local path, which must name a readable file. The in-process chat
 * server shares this machine's file system, so the file's URL is its file: URI; receivers get
 * that URL and the size, not the sender's path.
 */
package com.avos.avoscloud.im.v2.messages;

import android.net.Uri;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AVIMFileMessage extends AVIMTypedMessage {

    private String localFilePath;
    private String fileUrl;
    private long size;

    public AVIMFileMessage() {
        this(-6);
    }

    public AVIMFileMessage(String localPath) throws IOException {
        this(-6, localPath);
    }

    protected AVIMFileMessage(int messageType) {
        super(messageType);
    }

    protected AVIMFileMessage(int messageType, String localPath) throws IOException {
        super(messageType);
        File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new FileNotFoundException("no readable file at " + localPath);
        }
        this.localFilePath = file.getAbsolutePath();
        this.size = file.length();
    }

    /** The sender's local path; null on a received copy. */
    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getFileUrl() {
        if (fileUrl == null && localFilePath != null) {
            return Uri.fromFile(new File(localFilePath)).toString();
        }
        return fileUrl;
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        String url = getFileUrl();
        if (url != null) {
            json.put("url", url);
        }
        // Puts url and size at the top level of the content JSON, where LeanCloud's file messages
        // nest the url under _lcfile, with the size inside its metaData.
        json.put("size", size);
    }

    @Override
    protected void readContent(JSONObject json) {
        fileUrl = json.has("url") ? json.optString("url") : null;
        size = json.optLong("size");
    }
}
