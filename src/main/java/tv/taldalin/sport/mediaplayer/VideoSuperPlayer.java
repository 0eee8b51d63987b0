/*
 * A view that plays a video on a MediaPlayer handed in by the caller. It shows the picture on a
 * centred SurfaceView with a VideoMediaController bar along the bottom. The static current field
 * marks which instance owns the shared player. Every listener, timer and control checks current
 * (and that the player is still this instance's) so that late callbacks from a player since handed
 * to another instance are ignored. loadAndPlay resets the player and starts preparing it;
 * onPrepared seeks, starts and runs a one-second time ticker. List instances also listen on
 * EventBus and resume at the position a FullScreenEventBus event carries.
 */
package tv.taldalin.sport.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import tv.taldalin.sport.event.FullScreenEventBus;
import tv.taldalin.sport.utils.LogUtils;

/**
 * 视频播放器: 画面加控制栏, 播放由调用者给的MediaPlayer (MediaHelp里共享的那个).
 * 列表里的播放器在全屏页关闭时收到FullScreenEventBus, 从全屏页停下的位置接着播.
 */
public class VideoSuperPlayer extends RelativeLayout implements SurfaceHolder.Callback,
        VideoMediaController.ControlListener {

    /**
     * 播放器的回调. 列表里用前三个, 全屏页用后三个, 都不必全部实现.
     */
    public interface VideoPlayCallbackImpl {
        /**
         * completed() calls this and then onVideoCompleted, in that order, when the owned player
         * reaches its end.
         */
        default void onPlayComplete() {
        }

        /**
         * onPageTurn calls onFullScreen or onBack depending on the controller's page type.
         */
        default void onFullScreen() {
        }

        /**
         * stopped() calls this and then onClose, after a playback error, a url that cannot be
         * opened, or the close control.
         */
        default void onPlayStop() {
        }

        default void onClose() {
        }

        default void onVideoCompleted() {
        }

        default void onBack() {
        }
    }

    /** MediaPlayer在不允许的状态下被调用时报的错误 */
    private static final int INVALID_OPERATION = -38;

    /** 最后一个开始播放的播放器: 共享的MediaPlayer此时归它用 */
    private static VideoSuperPlayer current;

    private final SurfaceView surfaceView;
    private final VideoMediaController controller;
    /**
     * Null until the surface exists and again after it is destroyed; loadAndPlay attaches it only
     * when set, otherwise surfaceCreated attaches it later.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Not owned here: close() stops it and drops the reference but never releases it.
     */
    private MediaPlayer mediaPlayer;
    private VideoPlayCallbackImpl callback;
    private String url;
    /**
     * Seek target applied once in onPrepared; 0 starts from the beginning with no seek.
     */
    private int startPosition;
    /**
     * Cached position, so getCurrentPosition still answers after close or after another instance
     * takes the player.
     */
    private int lastPosition;
    /**
     * Guards every call the player would reject before preparation finishes.
     */
    private boolean prepared;
    /** 列表里的播放器: 等全屏页关闭的消息 (挂在窗口上时才登记) */
    private boolean listening;

    /**
     * Refreshes the time display once a second and stops rescheduling itself as soon as this
     * instance loses the player or is no longer prepared.
     */
    private final Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (current == VideoSuperPlayer.this && prepared) {
                controller.setTime(getCurrentPosition(), duration());
                postDelayed(this, 1000);
            }
        }
    };

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black background so the area around a letterboxed picture stays black.
        setBackgroundColor(0xFF000000);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceParams.addRule(CENTER_IN_PARENT);
        addView(surfaceView, surfaceParams);
        // Added after the surface, so the bar lies above the bottom of the video.
        controller = new VideoMediaController(context);
        controller.setControlListener(this);
        LayoutParams controllerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controllerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controller, controllerParams);
    }

    /**
     * 用给的MediaPlayer播放url, 准备好后从position(毫秒)开始. fullScreen为true时是全屏页的播放器.
     */
    public void loadAndPlay(MediaPlayer player, String url, int position, boolean fullScreen) {
        // Set first, so listeners of the previous owner that fire from now on fail their current
        // check and do nothing.
        current = this;
        this.mediaPlayer = player;
        this.url = url;
        this.startPosition = position;
        // getCurrentPosition reports the requested start position until preparation finishes.
        this.lastPosition = position;
        this.prepared = false;
        controller.setPageType(fullScreen ? VideoMediaController.PageType.EXPAND : VideoMediaController.PageType.SHRINK);
        // Shows the playing state at once, before preparation ends.
        controller.setPlaying(true);
        // Only list players listen; the isRegistered check avoids registering twice, which
        // greenrobot EventBus refuses with an exception.
        listening = !fullScreen;
        if (listening && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // Returns the shared player to the idle state whatever the previous owner left it in,
            // which setDataSource requires.
            player.reset();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A preparation finishing after another load, or on a player this instance no
                    // longer holds, is ignored.
                    if (current != VideoSuperPlayer.this || mp != mediaPlayer) {
                        return;
                    }
                    prepared = true;
                    if (startPosition > 0) {
                        mp.seekTo(startPosition);
                    }
                    mp.start();
                    // Removing before posting keeps a single ticker even when loads follow each
                    // other quickly.
                    removeCallbacks(updateTimeTask);
                    post(updateTimeTask);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (current == VideoSuperPlayer.this && mp == mediaPlayer) {
                        completed();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks every error as handled, so MediaPlayer does not follow
                    // it with onCompletion.
                    if (what == INVALID_OPERATION) {
                        // 准备中被暂停或开始 (如MediaHelp在页面切换时): 准备好后照样播放
                        return true;
                    }
                    LogUtils.error("VideoSuperPlayer", "播放出错 " + what + "/" + extra + ": " + VideoSuperPlayer.this.url);
                    // The error is always logged, but the stop callbacks are reported only while
                    // this instance still owns this player.
                    if (current == VideoSuperPlayer.this && mp == mediaPlayer) {
                        stopped();
                    }
                    return true;
                }
            });
            player.setDataSource(url);
            // Without a surface the video plays with no picture until surfaceCreated attaches one.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // 地址打不开: 回调在调用者设置之后才报
            LogUtils.error("VideoSuperPlayer", "无法播放 " + url + ": " + e);
            post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if another load has taken the player before the posted task runs.
                    if (current == VideoSuperPlayer.this) {
                        stopped();
                    }
                }
            });
        }
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setPageType(VideoMediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    /** 当前播放位置(毫秒); 播放器已不可用时是最后知道的位置 */
    public int getCurrentPosition() {
        // Asks the player only while this instance owns it prepared; e.g. after close at 42000 ms
        // it keeps returning 42000.
        if (current == this && prepared && mediaPlayer != null) {
            try {
                lastPosition = mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                // 已释放: 用最后的位置
            }
        }
        return lastPosition;
    }

    /**
     * Used only by the ticker; 0 when there is no player or the player rejects the call.
     */
    private int duration() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** 停止本播放器 (共享的MediaPlayer由调用者释放) */
    public void close() {
        // Cleared first so a later onAttachedToWindow does not register again.
        listening = false;
        removeCallbacks(updateTimeTask);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (current == this) {
            // Stores the final position while the current check in getCurrentPosition still
            // passes.
            getCurrentPosition();
            current = null;
            try {
                // Stops only after preparation; the player itself is left to the caller to
                // release.
                if (mediaPlayer != null && prepared) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                // 已释放
            }
        }
        // Dropped even when another instance now owns the player, so this instance never touches
        // it again.
        mediaPlayer = null;
        prepared = false;
    }

    /** 全屏页关闭: 列表里的播放器从它停下的位置接着播 */
    public void onEvent(FullScreenEventBus event) {
        // A player that was never loaded has no url and ignores the event; otherwise it becomes
        // the owner again and keeps listening.
        if (url != null) {
            loadAndPlay(MediaHelp.getPlayer(), url, event.getPosition(), false);
        }
    }

    private void completed() {
        // Stops the ticker and stores the final position before the callbacks run.
        removeCallbacks(updateTimeTask);
        getCurrentPosition();
        if (callback != null) {
            callback.onPlayComplete();
            callback.onVideoCompleted();
        }
    }

    private void stopped() {
        removeCallbacks(updateTimeTask);
        if (callback != null) {
            callback.onPlayStop();
            callback.onClose();
        }
    }

    @Override
    public void onPlayPause() {
        // Pause and resume need this instance to own a prepared player; the controller's icon
        // follows the player's new state.
        if (current != this || !prepared || mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            controller.setPlaying(false);
        } else {
            mediaPlayer.start();
            controller.setPlaying(true);
        }
    }

    @Override
    public void onPageTurn() {
        if (callback == null) {
            return;
        }
        // EXPAND is the full-screen page, so the same control means back there and full screen in
        // a list.
        if (controller.getPageType() == VideoMediaController.PageType.EXPAND) {
            callback.onBack();
        } else {
            callback.onFullScreen();
        }
    }

    @Override
    public void onClose() {
        // Stores the position and reports the stop; the player is not stopped here.
        getCurrentPosition();
        stopped();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept for later loads, and attached at once when this instance already owns a player.
        surfaceHolder = holder;
        if (current == this && mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player from the destroyed surface; the catch covers a player already
        // released.
        surfaceHolder = null;
        if (current == this && mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(null);
            } catch (IllegalStateException e) {
                // 已释放
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers a list player that was unregistered on detach, for example a list row shown
        // again.
        if (listening && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // listening is left set, so attaching again restores the registration.
        removeCallbacks(updateTimeTask);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
