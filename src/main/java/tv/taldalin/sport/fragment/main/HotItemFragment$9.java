/*
 * Touch listener for the playback controls. On finger up it resets the drag offsets and touch
 * mode. While auto-hide is on, it toggles the controls and schedules hideControlsTask to toggle
 * them back after 3 seconds. It returns true, so it consumes every touch event.
 */
package tv.taldalin.sport.fragment.main;

import android.view.MotionEvent;
import android.view.View;

class HotItemFragment$9 implements View.OnTouchListener {
    final HotItemFragment fragment;

    HotItemFragment$9(HotItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // 触屏开始
            case MotionEvent.ACTION_DOWN:
                break;
            // 触屏滑动
            case MotionEvent.ACTION_MOVE:
                break;
            // 触屏结束
            case MotionEvent.ACTION_UP:
                fragment.dragOffsetX = 0;
                fragment.dragOffsetY = 0;
                fragment.touchMode = 0;
                if (fragment.autoHideEnabled) {
                    fragment.handler.postDelayed(fragment.hideControlsTask, 3000);
                    fragment.toggleViews(fragment.controlBar, fragment.controlIcon);
                }
                // autoHideEnabled is set back to true after every finger up, so clearing it
                // elsewhere skips auto-hide for one gesture only.
                fragment.autoHideEnabled = true;
                break;
            default:
                break;
        }
        return true;
    }
}
