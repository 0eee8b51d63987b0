/*
 * Reacts to playback events from one video row's VideoSuperPlayer. On stop or completion it clears
 * the adapter's playing state, releases the shared MediaHelp player and puts the play button back
 * in place of the player; on a full-screen request it opens FullVideoActivity at the current
 * playback position.
 */
package tv.taldalin.sport.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.mediaplayer.FullVideoActivity;
import tv.taldalin.sport.mediaplayer.MediaHelp;
import tv.taldalin.sport.mediaplayer.VideoSuperPlayer;
import tv.taldalin.sport.utils.LogUtils;

class PlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl{

    ImageView imageView;
    Viewdetails viewDetails;
    VideoSuperPlayer player;
    final HotRecyclerViewAdapter adapter;
    public PlayCallback(HotRecyclerViewAdapter adapter,ImageView imageView,VideoSuperPlayer player,Viewdetails viewDetails) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.viewDetails = viewDetails;
        this.player = player;
    }
    /**
     * Setting playingPosition to -1 makes the row hide its player on its next bind; here the play
     * button passed in as imageView is shown and the player hidden directly.
     */
    private void resetPlayState() {
        adapter.isPlaying = false;
        adapter.playingPosition = -1;
        player.close();
        MediaHelp.releasePlayer();
        imageView.setVisibility(View.VISIBLE);
        player.setVisibility(View.GONE);
    }
    @Override
    public void onPlayComplete() {
        resetPlayState();

    }

    @Override
    public void onFullScreen() {//跳转全屏播放界面
            // Full screen opens only while the activity is held in portrait, and adapter.context
            // must be an Activity or the cast throws ClassCastException.
            if (((Activity) adapter.context).getRequestedOrientation() ==
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    Intent intent = new Intent(new Intent(adapter.context,FullVideoActivity.class));
                    // The extras hand over the row's data and the player's current position;
                    // request code 1 is what the activity's onActivityResult receives.
                    intent.putExtra("video",viewDetails);
                    intent.putExtra("position",player.getCurrentPosition());
                    LogUtils.log("position", "切换全屏" + player.getCurrentPosition());
                    ((Activity)adapter.context).startActivityForResult(intent, 1);

            }
    }

    @Override
    public void onPlayStop() {
        resetPlayState();
    }
}
