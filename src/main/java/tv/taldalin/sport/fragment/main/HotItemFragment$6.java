/*
 * Timer task that posts 0x03 to the handler, so elapsed time and progress are updated on the
 * handler's thread and not on the timer thread.
 */
package tv.taldalin.sport.fragment.main;

import java.util.TimerTask;

class HotItemFragment$6 extends TimerTask {
    final HotItemFragment fragment;

    HotItemFragment$6(HotItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0X03);
    }
}
