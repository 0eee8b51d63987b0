/*
 * Shows value divided by 100 as a decimal string in the duration layout. For example, 250 becomes
 * "2.5" and 1234 becomes "12.34".
 */
package tv.taldalin.sport.activity;

class WatchLiveActivity$12 implements Runnable {
    final WatchLiveActivity activity;
    final int value;

    WatchLiveActivity$12(WatchLiveActivity watchLiveActivity, int i) {
        this.activity = watchLiveActivity;
        this.value = i;
    }

    public void run() {
        this.activity.durationLayout.setDuration(String.valueOf(((float) this.value) / 100.0f));
    }
}
