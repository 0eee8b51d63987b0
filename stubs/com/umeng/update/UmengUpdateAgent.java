/*
 * Stand-in for Umeng's app-update agent (not the vendor's code): written here from its callers,
 * with only what they use. There is no update service here: it never finds or offers an update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
    }

    public static void silentUpdate(Context context) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }
}
