/*
 * Stand-in for the Pili player's VideoView (not the vendor's code): a renderer stand-in that lets
 * its callers run and shows nothing but a black area. Written here from its callers.
 * It plays nothing: after start() on a path it reports itself prepared (onPrepared, posted on the main
 * looper) and from then on its position runs with elapsed time (SystemClock.uptimeMillis) while
 * playing, up to a fixed duration (DURATION_MS), where it stops and reports onCompletion.
 * Usable from XML layouts.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends FrameLayout {

    /** The length every stream is given, as nothing here reads the media. */
    static final long DURATION_MS = 30L * 60L * 1000L;

    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PAUSED = 2;
    private static final int PLAYING = 3;
    private static final int COMPLETED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer player = new IMediaPlayer() {
    };

    private AVOptions avOptions;
    private String path;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    private int state = IDLE;
    private boolean playWhenPrepared;
    /** Position at playStartedAt (while playing) or the current position (otherwise). */
    private long basePosition;
    private long playStartedAt;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            onPrepared();
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFF000000);
    }

    /**
     * The options are only stored and never read here, unlike the Pili player, which applies them
     * to how it opens and plays the stream.
     */
    public void setAVOptions(AVOptions options) {
        this.avOptions = options;
    }

    public void setVideoPath(String path) {
        synchronized (this) {
            cancelPending();
            this.path = path;
            state = IDLE;
            playWhenPrepared = false;
            basePosition = 0;
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    /**
     * The listener is kept but never called, since nothing here can fail, unlike the Pili player,
     * which reports playback failures through it.
     */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /**
     * The listener is kept but never called; this view sends no info events, unlike the Pili
     * player, which reports events such as buffering through it.
     */
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    /** Prepares the path first when needed, else plays on from the current position. */
    public synchronized void start() {
        switch (state) {
            case IDLE:
                if (path == null || path.length() == 0) {
                    return;
                }
                state = PREPARING;
                playWhenPrepared = true;
                handler.post(prepared);
                break;
            case PREPARING:
                playWhenPrepared = true;
                break;
            case COMPLETED:
                basePosition = 0;
                play();
                break;
            case PAUSED:
                play();
                break;
            default:
                break;
        }
    }

    public synchronized void pause() {
        playWhenPrepared = false;
        if (state == PLAYING) {
            basePosition = position();
            handler.removeCallbacks(completed);
            state = PAUSED;
        }
    }

    public synchronized boolean isPlaying() {
        return state == PLAYING;
    }

    /** The position in milliseconds, kept within the duration. */
    public synchronized void seekTo(int msec) {
        long target = Math.max(0L, Math.min((long) msec, DURATION_MS));
        if (state == PLAYING) {
            handler.removeCallbacks(completed);
            basePosition = target;
            playStartedAt = SystemClock.uptimeMillis();
            handler.postDelayed(completed, DURATION_MS - target);
        } else {
            basePosition = target;
            if (state == COMPLETED) {
                state = PAUSED;
            }
        }
    }

    /** Stops and goes back to the start; a later start() prepares the path again. */
    public synchronized void stopPlayback() {
        cancelPending();
        state = IDLE;
        playWhenPrepared = false;
        basePosition = 0;
    }

    /** The stream's length in milliseconds; 0 while no path is set. */
    public synchronized long getDuration() {
        return path == null ? 0L : DURATION_MS;
    }

    /** The play position in milliseconds. */
    public synchronized long getCurrentPosition() {
        return position();
    }

    private long position() {
        if (state != PLAYING) {
            return basePosition;
        }
        return Math.min(DURATION_MS, basePosition + SystemClock.uptimeMillis() - playStartedAt);
    }

    private void play() {
        state = PLAYING;
        playStartedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completed);
        handler.postDelayed(completed, DURATION_MS - basePosition);
    }

    private void cancelPending() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(completed);
    }

    private void onPrepared() {
        IMediaPlayer.OnPreparedListener listener;
        synchronized (this) {
            if (state != PREPARING) {
                return;
            }
            state = PAUSED;
            listener = onPreparedListener;
        }
        if (listener != null) {
            listener.onPrepared(player);
        }
        synchronized (this) {
            if (state == PAUSED && playWhenPrepared) {
                playWhenPrepared = false;
                play();
            }
        }
    }

    private void onReachedEnd() {
        IMediaPlayer.OnCompletionListener listener;
        synchronized (this) {
            if (state != PLAYING) {
                return;
            }
            basePosition = DURATION_MS;
            state = COMPLETED;
            listener = onCompletionListener;
        }
        if (listener != null) {
            listener.onCompletion(player);
        }
    }
}
