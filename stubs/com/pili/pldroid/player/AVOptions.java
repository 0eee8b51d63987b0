/*
 * Stand-in for the Pili player's AVOptions (not the vendor's code), under the names its callers
 * use: a(String, int) and a(String, String) set an option. The stand-in player view only keeps
 * them; nothing here decodes or plays.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Object> options = new HashMap<String, Object>();

    public void a(String key, int value) {
        options.put(key, Integer.valueOf(value));
    }

    public void a(String key, String value) {
        options.put(key, value);
    }
}
