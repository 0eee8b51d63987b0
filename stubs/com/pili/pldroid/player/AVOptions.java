/*
 * Stand-in for the Pili player's AVOptions (not the vendor's code): setInteger and setString set
 * an option. The stand-in player view only keeps them; nothing here decodes or plays.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Object> options = new HashMap<String, Object>();

    public void setInteger(String key, int value) {
        options.put(key, Integer.valueOf(value));
    }

    public void setString(String key, String value) {
        options.put(key, value);
    }
}
