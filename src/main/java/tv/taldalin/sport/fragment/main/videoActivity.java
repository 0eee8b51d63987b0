/*
 * Plays a video in a VideoView from the URI passed as the "uri" intent extra, and hides the action
 * bar shortly after startup. All delayed work runs through one Handler: onPostCreate schedules
 * hideControlsTask after 100 ms, and touchListener pushes it back to 3000 ms on every touch.
 * hideControls hides the action bar, clears controlsShown, cancels any pending showActionBarTask
 * and posts showControlsTask after 300 ms.
 */
package tv.taldalin.sport.fragment.main;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import tv.taldalin.sport.R;

public class videoActivity extends AppCompatActivity {
    VideoView videoView;
    private boolean controlsShown;
    private final Handler handler = new Handler();
    private final Runnable showControlsTask = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
        }
    };
    private final Runnable showActionBarTask = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            videoView.setVisibility(View.VISIBLE);
        }
    };
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Removing the pending task first means repeated calls push the hide later instead of queueing
     * several hides.
     */
    private void scheduleHideControls(int delay) {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, delay);
    }

    final void hideControls() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();//隐藏Actionbar
        }
        videoView.setVisibility(View.VISIBLE);
        controlsShown = false;

        handler.removeCallbacks(showActionBarTask);
        handler.postDelayed(showControlsTask, 300);
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scheduleHideControls(3000);
            // Returning false leaves the touch event to the view's normal handling.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        controlsShown = true;
        videoView = (VideoView) findViewById(R.id.video_view);
        // The launching intent has to supply a "uri" string extra, which is parsed and started at
        // once.
        Uri uri=Uri.parse(getIntent().getStringExtra("uri"));
        videoView.setVideoURI(uri);
        videoView.start();
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        scheduleHideControls(100);
    }

}
