/*
 * A landscape, title-less full-screen page that resumes a video from the position passed in the
 * starting intent. It plays through the player shared by MediaHelp. Every way of closing the page
 * (close, back, completion) goes through finish, which posts the current playback position on
 * EventBus so a subscriber can continue from there. Pausing and resuming the page pauses and
 * restarts the shared player.
 */
package tv.taldalin.sport.mediaplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.event.FullScreenEventBus;
import tv.taldalin.sport.utils.LogUtils;

/**
 * 全屏播放页
 */

public class FullVideoActivity extends Activity {
    private VideoSuperPlayer player;
    private Viewdetails videoDetails;


    @Override
    public void finish() {
        // The position is read and posted before super.finish, while the player still holds it.
        EventBus.getDefault().post(new FullScreenEventBus(player.getCurrentPosition()));
        LogUtils.debug("position","切换列表"+player.getCurrentPosition());
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView; Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//一个全屏的标记
        setContentView(R.layout.activity_fullscreen_videoview);

        player = (VideoSuperPlayer) findViewById(R.id.video_player);
        // The starting intent must carry extras with a serializable "video" and an int "position".
        // An intent without extras fails here.
        videoDetails= (Viewdetails) getIntent().getExtras().getSerializable("video");
        LogUtils.debug("position","切换全屏得到"+getIntent().getExtras().getInt("position"));
        //从传入的位置继续播放
        player.loadAndPlay(MediaHelp.getPlayer(),videoDetails.getVideoPath(),getIntent().getExtras().getInt("position"),true);
        player.setPageType(VideoMediaController.PageType.EXPAND);
        player.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onClose() {
                finish();

            }

            @Override
            public void onVideoCompleted() {
                // Completion only closes the page while the requested orientation is still the
                // landscape one set in onCreate.
                if (getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    finish();
                }
            }

            @Override
            public void onBack() {
                finish();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This acts on the shared MediaPlayer, not on the view, so playback follows the page's
        // lifecycle.
        MediaHelp.pausePlayer();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaHelp.startPlayer();

    }
}
