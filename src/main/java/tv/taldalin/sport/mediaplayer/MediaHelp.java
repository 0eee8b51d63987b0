/*
 * Holds one static MediaPlayer that all callers share, created lazily on the first getPlayer call.
 * Start and pause do nothing when no player exists. Release drops the player, so the next
 * getPlayer builds a new one.
 */
package tv.taldalin.sport.mediaplayer;

import android.media.MediaPlayer;

import tv.taldalin.sport.utils.LogUtils;

/**
 * 全局共享的MediaPlayer
 */

public class MediaHelp {

    private static MediaPlayer player;


    public static MediaPlayer getPlayer()
    {
        if(player==null)
        {
            player = new MediaPlayer();
            LogUtils.debug("mediaplayer", "new="+player.toString());
        }
        LogUtils.debug("mediaplayer", "old="+player.toString());
        return player;
    }

    public static void startPlayer()
    {

        if (player!=null)
        player.start();
    }

    public static void pausePlayer()
    {
        if (player!=null) {
            LogUtils.debug("mediaplayer", "pause old="+player.toString());
            player.pause();
        }
    }


    public static void releasePlayer()
    {

        if (player!=null)
        player.release();
        // A released MediaPlayer cannot be reused, so the reference is cleared to force a fresh
        // instance.
        player=null;

    }


}
