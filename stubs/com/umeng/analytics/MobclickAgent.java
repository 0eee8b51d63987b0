/*
 * Stand-in for Umeng's analytics entry point MobclickAgent (not the vendor's code): written here
 * from its callers, with only what they use (plus onResume/onPause for the screens' base class).
 * It records and sends nothing; the calls only let the app's code run.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
