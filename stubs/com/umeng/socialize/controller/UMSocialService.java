/*
 * Stand-in for Umeng social's UMSocialService (not the vendor's code): written here from its
 * callers, with only what they use.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

public interface UMSocialService {

    /** Forgets the sign-in with the platform; the listener hears onStart, then onComplete. */
    void deleteOauth(Context context, SHARE_MEDIA platform, SocializeClientListener listener);
}
