/*
 * Seeks the player when the user drags the seek bar, mapping the 0–100 bar onto the media
 * duration.
 */
package tv.taldalin.sport.fragment.main;

import android.widget.SeekBar;

class HotItemFragment$7 implements SeekBar.OnSeekBarChangeListener {
    final HotItemFragment fragment;

    HotItemFragment$7(HotItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //当拖动时
        if (fromUser) {
            //根据播放的时长算出新的进度
            long newposition = (fragment.mediaPlayer.getDuration() * progress) / 100;
            fragment.mediaPlayer.seekTo((int) newposition);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
