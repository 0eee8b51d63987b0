/*
 * Stand-in for Umeng social's WeChat callback screen (not the vendor's code): the screen WeChat
 * opens to hand back a sign-in or share result. No WeChat client talks to this build, so there is
 * never a result to handle: it finishes as soon as it is created.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
