/*
 * Replacement for LeanCloud IM's AVIMTypedMessage (not the vendor's code): a message with a
 * numeric type (text -1, image -2, audio -3, file -6) and a map of attributes. Its content is
 * JSON made from its fields, so the in-process chat server (ChatServer) stores and delivers a
 * copy that the receiver reads back: attribute values come back as JSON gives them (whole
 * numbers as Integer or Long, others as Double, objects as Map, arrays as List).
 */
package com.avos.avoscloud.im.v2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AVIMTypedMessage extends AVIMMessage {

    private final int messageType;
    private Map<String, Object> attrs;

    protected AVIMTypedMessage(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String getContent() {
        try {
            JSONObject json = new JSONObject();
            // The type and attributes go under the keys type and attrs, whereas LeanCloud's SDK
            // writes typed messages with the keys _lctype and _lcattrs.
            json.put("type", messageType);
            if (attrs != null) {
                json.put("attrs", new JSONObject(attrs));
            }
            writeContent(json);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("message cannot be written as JSON", e);
        }
    }

    @Override
    public void setContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            JSONObject attrsJson = json.optJSONObject("attrs");
            attrs = attrsJson == null ? null : toMap(attrsJson);
            readContent(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a typed message: " + content, e);
        }
    }

    /** Adds this type's own fields to the content. */
    protected abstract void writeContent(JSONObject json) throws JSONException;

    /** Reads this type's own fields back from the content. */
    protected abstract void readContent(JSONObject json) throws JSONException;

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
