/*
 * Stand-in for ijkplayer's IMediaPlayer (not the vendor's code): written here from its callers,
 * with only what they use, namely the listener interfaces that the player view
 * (com.pili.pldroid.player.widget.VideoView, also a stand-in) calls back.
 */
package tv.danmaku.ijk.media.player;

/**
 * Holds only listener interfaces; ijkplayer's IMediaPlayer also declares playback methods such as
 * start, pause and seekTo.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
