/*
 * Replacement for LeanCloud IM's AVIMTextMessage (not the vendor's code): a typed message (type
 * -1) carrying a text and attributes, sent through the in-process chat server.
 */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AVIMTextMessage extends AVIMTypedMessage {

    private String text;

    public AVIMTextMessage() {
        super(-1);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        if (text != null) {
            // Stores the text under the key text, where LeanCloud's AVIMTextMessage uses _lctext.
            json.put("text", text);
        }
    }

    @Override
    protected void readContent(JSONObject json) {
        text = json.has("text") ? json.optString("text") : null;
    }
}
