/*
 * Renders camera preview frames on a GLSurfaceView's GL thread. onSurfaceCreated builds a
 * TextureDrawer and an external texture wrapped in a SurfaceTexture, then posts message 0 to the
 * RendererHandler carrying that texture and, unless mirrored, the current EGL context.
 * onSurfaceChanged sets the projection and viewport, posts message 1 and makes the next draw a
 * no-op. Each onDrawFrame latches the newest camera image, lets an optional SurfaceTextureCallback
 * substitute its own output texture, switches the shader program to match and draws. notifyPausing
 * tears down the texture and drawer and blocks drawing until the surface is created again.
 */
package com.pili.pldroid.streaming.cam;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import com.pili.pldroid.streaming.SurfaceTextureCallback;
import com.pili.pldroid.streaming.av.gles.TextureDrawer;
import com.pili.pldroid.streaming.av.gles.TextureProgram;
import com.pili.pldroid.streaming.av.gles.TextureProgram.TextureFilterType;
import com.pili.pldroid.streaming.cam.CameraManager.RendererHandler;
import com.pili.pldroid.streaming.cam.CameraManager.TextureContextInfo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Handles GL rendering commands.  This is the Renderer for the GLSurfaceView.
 */
public class CameraSurfaceRenderer implements GLSurfaceView.Renderer {
    /**
     * Refilled from the SurfaceTexture on every drawn frame and passed to drawFrame so the camera
     * image is oriented as the SurfaceTexture reports.
     */
    private final float[] transformMatrix = new float[16];
    private TextureDrawer textureDrawer;
    private int inputTextureId;
    /**
     * Texture actually drawn: the callback's returned id, or inputTextureId when there is no
     * callback; onSurfaceCreated sets it equal to the input texture.
     */
    private int outputTextureId = Integer.MIN_VALUE;
    private SurfaceTexture surfaceTexture;
    private RendererHandler handler;
    private SurfaceTextureCallback surfaceCallback;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set whenever the size or the shader program changes, so the next drawn frame pushes the size
     * into the current program once.
     */
    private boolean previewSizeChanged;
    private boolean paused = false;
    private boolean mirrored = false;

    public CameraSurfaceRenderer(RendererHandler handler, boolean mirrored) {
        this.surfaceTexture = null;
        this.handler = handler;
        this.inputTextureId = -1;
        this.previewSizeChanged = false;
        this.previewHeight = -1;
        this.previewWidth = -1;
        this.paused = false;
        this.mirrored = mirrored;
    }

    /**
     * Set by onSurfaceChanged so exactly one following onDrawFrame returns without drawing.
     */
    private boolean skipFrame = false;

    @TargetApi(18)
    private TextureContextInfo createSharedContextInfo() {
        // Called from onSurfaceCreated, so eglGetCurrentContext returns the renderer's own context
        // on the GL thread; the receiver of message 0 gets it with the texture id.
        return new TextureContextInfo(surfaceTexture, inputTextureId, EGL14.eglGetCurrentContext());
    }

    private TextureContextInfo createNoContextInfo() {
        // Used when mirrored: the texture and SurfaceTexture are sent with a null context.
        return new TextureContextInfo(surfaceTexture, inputTextureId, null);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void notifyPausing() {
        Log.i("CameraSurfaceRenderer", "notifyPausing +");
        // Set before the teardown so onDrawFrame returns early instead of touching the
        // surfaceTexture and textureDrawer nulled below.
        paused = true;
        if (surfaceTexture != null) {
            Log.d("CameraSurfaceRenderer", "renderer pausing -- releasing SurfaceTexture");
            // Below API 16 the SurfaceTexture is released explicitly; on later versions only the
            // reference is dropped.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                surfaceTexture.release();
            }
            surfaceTexture = null;
        }
        if (textureDrawer != null) {
            textureDrawer.release(false);
            textureDrawer = null;
        }
        // Resetting to -1 makes draws skip until a size is set again, and keeps setPreviewSize
        // from treating the old dimensions as unchanged.
        previewHeight = -1;
        previewWidth = -1;
        if (null != surfaceCallback) {
            surfaceCallback.onSurfaceDestroyed();
        }
        Log.i("CameraSurfaceRenderer", "notifyPausing -");
    }

    public void setPreviewSize(int width, int height) {
        // A repeated size is ignored, so it does not force a texture-size update.
        if (width == previewWidth && height == previewHeight) {
            Log.w("CameraSurfaceRenderer", "setCameraPreviewSize equal!!");
            return;
        }
        Log.d("CameraSurfaceRenderer", "setCameraPreviewSize width:" + width + ",height:" + height);
        previewWidth = width;
        previewHeight = height;
        previewSizeChanged = true;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        surfaceCallback = callback;
    }

    public void setMirror(boolean isMirrored) {
        mirrored = isMirrored;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onDrawFrame(GL10 unused) {
        if (paused) {
            Log.i("CameraSurfaceRenderer", "mPaused:" + paused);
            return;
        }
        if (skipFrame) {
            skipFrame = false;
            return;
        }
        // Latches the newest camera frame into inputTextureId; this must run on the GL thread that
        // owns the texture.
        surfaceTexture.updateTexImage();
        if (previewWidth > 0 && previewHeight > 0) {

            if (null != surfaceCallback) {
                outputTextureId = surfaceCallback.onDrawFrame(inputTextureId, previewWidth, previewHeight);
                // Example: input 5 and callback returns 9, so the custom program is installed once
                // and the size is re-applied; later frames returning 9 skip the rebuild because
                // the filter type already matches.
                if (outputTextureId != inputTextureId) {
                    Log.i("CameraSurfaceRenderer", "newId:" + outputTextureId);
                    if (textureDrawer.getProgram().getFilterType() != TextureFilterType.TEXTURE_EXT_FILT_CUSTOM) {
                        textureDrawer.changeProgram(new TextureProgram(TextureFilterType.TEXTURE_EXT_FILT_CUSTOM));
                        previewSizeChanged = true;
                    }
                } else {
                    if (textureDrawer.getProgram().getFilterType() != TextureFilterType.TEXTURE_EXT) {
                        textureDrawer.changeProgram(new TextureProgram(TextureFilterType.TEXTURE_EXT));
                        previewSizeChanged = true;
                    }
                }
            } else {
                // Without a callback the drawer falls back to the input texture and the
                // external-texture program.
                if (outputTextureId != inputTextureId) {
                    outputTextureId = inputTextureId;
                    if (textureDrawer.getProgram().getFilterType() != TextureFilterType.TEXTURE_EXT) {
                        textureDrawer.changeProgram(new TextureProgram(TextureFilterType.TEXTURE_EXT));
                        previewSizeChanged = true;
                    }
                }
            }
            // A freshly switched program has no texture size yet, so this runs after any program
            // change above.
            if (previewSizeChanged) {
                textureDrawer.getProgram().setTexSize(previewWidth, previewHeight);
                previewSizeChanged = false;
            }
            if (surfaceTexture != null) {
                surfaceTexture.getTransformMatrix(transformMatrix);
            }

            if (textureDrawer != null) {
                // The boolean tells the drawer whether it is drawing the callback's texture rather
                // than the camera texture.
                textureDrawer.drawFrame(outputTextureId, outputTextureId != inputTextureId,
                        transformMatrix);
            }

        } else {
            // We have no size yet -- just ignore it.
            Log.i("CameraSurfaceRenderer", "Drawing before incoming texture size set; skipping");
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        Log.i("CameraSurfaceRenderer", "onSurfaceChanged " + width + "x" + height);
        // Orthographic projection with one unit per pixel and the origin at the bottom-left of the
        // surface.
        unused.glMatrixMode(GL10.GL_PROJECTION);
        unused.glLoadIdentity();
        unused.glOrthof(0, width, 0, height, -10.0f, 10.0f);
        unused.glViewport(0, 0, width, height);
        // Drops the next frame after a resize.
        skipFrame = true;
        if (null != surfaceCallback) {
            surfaceCallback.onSurfaceChanged(width, height);
        }
        // message 1: surface changed
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Log.i("CameraSurfaceRenderer", "onSurfaceCreated");
        // Discards every pending message and callback from an earlier surface before the new
        // surface's messages are posted.
        handler.removeCallbacksAndMessages(null);
        if (surfaceTexture != null) {
            Log.d("CameraSurfaceRenderer", "releasing SurfaceTexture");
            surfaceTexture = null;
        }
        if (textureDrawer != null) {
            textureDrawer.release(false);
            textureDrawer = null;
        }
        // The drawer and texture are rebuilt for the new GL context, starting with the
        // external-texture program.
        textureDrawer = new TextureDrawer(new TextureProgram(TextureFilterType.TEXTURE_EXT));
        inputTextureId = textureDrawer.createTextureObject();
        outputTextureId = inputTextureId;
        surfaceTexture = new SurfaceTexture(inputTextureId);
        // message 0: surface created, carrying the texture and context info
        handler.sendMessage(handler.obtainMessage(0,
                mirrored ? createNoContextInfo() : createSharedContextInfo()));
        if (null != surfaceCallback) {
            surfaceCallback.onSurfaceCreated();
        }
        // Drawing is re-enabled only after the texture and SurfaceTexture exist.
        paused = false;
    }
}
