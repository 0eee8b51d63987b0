/*
 * Stand-in for the Pili streaming SDK's CameraStreamingManager (not the vendor's code): a camera and
 * streaming stand-in that lets the host screen run. It opens no camera, encodes and sends nothing;
 * it only keeps the state such a manager goes through and reports each change to the
 * StreamingStateListener, posted on the main looper:
 * resume() after prepare(): PREPARING, READY. startStreaming() when ready and a Stream is set:
 * CONNECTING, STREAMING. stopStreaming(): SHUTDOWN (ready again). switchCamera(): CAMERA_SWITCHED
 * with the new camera id. pause() while streaming: SHUTDOWN.
 */
package com.pili.pldroid.streaming;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class CameraStreamingManager {

    public enum EncodingType {
        SW_VIDEO_WITH_SW_AUDIO_CODEC,
        HW_VIDEO_WITH_HW_AUDIO_CODEC
    }

    /** The states passed to StreamingStateListener.onStateChanged. */
    public static class STATE {
        public static final int PREPARING = 0;
        public static final int READY = 1;
        public static final int CONNECTING = 2;
        public static final int STREAMING = 3;
        public static final int SHUTDOWN = 4;
        public static final int IOERROR = 5;
        public static final int DISCONNECTED = 6;
        public static final int CAMERA_SWITCHED = 7;
    }

    public interface StreamingStateListener {
        void onStateChanged(int state, Object info);
    }

    private static final int CLOSED = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final View preview;
    private final EncodingType encodingType;

    private CameraStreamingSetting setting;
    private StreamingProfile profile;
    private StreamingStateListener listener;
    private boolean prepared;
    private boolean destroyed;
    private int state = CLOSED;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * The preview view and the encoding type are only kept; nothing is ever drawn into the
     * preview, unlike the SDK, which shows the camera picture there.
     */
    public CameraStreamingManager(Context context, View preview, EncodingType encodingType) {
        this.context = context;
        this.preview = preview;
        this.encodingType = encodingType;
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        if (destroyed || profile == null) {
            return false;
        }
        this.setting = setting == null ? new CameraStreamingSetting() : setting;
        this.profile = profile;
        this.cameraId = this.setting.getCameraId();
        prepared = true;
        return true;
    }

    public void setStreamingStateListener(StreamingStateListener listener) {
        this.listener = listener;
    }

    /** Opens the (pretended) camera; READY follows PREPARING. */
    public boolean resume() {
        if (!prepared || destroyed) {
            return false;
        }
        if (state == CLOSED) {
            state = STATE.READY;
            report(STATE.PREPARING, null);
            report(STATE.READY, null);
        }
        return true;
    }

    /** Closes the (pretended) camera, ending a stream first. */
    public void pause() {
        if (state == STATE.STREAMING) {
            report(STATE.SHUTDOWN, null);
        }
        state = CLOSED;
    }

    public void destroy() {
        pause();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** Starts a stream; false unless the camera is ready, nothing streams yet and a Stream is set. */
    public boolean startStreaming() {
        if (destroyed || state != STATE.READY || profile == null || profile.getStream() == null) {
            return false;
        }
        state = STATE.STREAMING;
        report(STATE.CONNECTING, null);
        report(STATE.STREAMING, null);
        return true;
    }

    public boolean stopStreaming() {
        if (state != STATE.STREAMING) {
            return false;
        }
        state = STATE.READY;
        report(STATE.SHUTDOWN, null);
        return true;
    }

    /** Swaps the back and front camera; false while the camera is closed. */
    public boolean switchCamera() {
        if (destroyed || state == CLOSED) {
            return false;
        }
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        report(STATE.CAMERA_SWITCHED, Integer.valueOf(cameraId));
        return true;
    }

    private void report(final int newState, final Object info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                StreamingStateListener l = listener;
                if (l != null) {
                    l.onStateChanged(newState, info);
                }
            }
        });
    }
}
