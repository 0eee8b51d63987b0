/*
 * Stand-in for Umeng social's UMServiceFactory (not the vendor's code): a sign-in and share service
 * stand-in. It holds no sign-ins, so deleting one always succeeds: deleteOauth calls onStart at
 * once and then onComplete(200, entity), posted on the main looper.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

public class UMServiceFactory {

    /** The status onComplete reports for a finished request. */
    private static final int STATUS_OK = 200;

    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new Service(descriptor);
    }

    private static class Service implements UMSocialService {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final SocializeEntity entity;

        Service(String descriptor) {
            entity = new SocializeEntity(descriptor);
        }

        @Override
        public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeClientListener listener) {
            if (listener == null) {
                return;
            }
            listener.onStart();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(STATUS_OK, entity);
                }
            });
        }
    }
}
