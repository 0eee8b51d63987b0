/*
 * Plays count favor animations, adds count to the activity's like total and shows the new total.
 * For example, count 3 with loveCount 10 makes three addFavor calls and displays 13. A count of 0
 * leaves the total unchanged.
 */
package tv.taldalin.sport.activity;

class WatchLiveActivity$11 implements Runnable {
    final WatchLiveActivity activity;
    final int count;

    WatchLiveActivity$11(WatchLiveActivity watchLiveActivity, int i) {
        this.activity = watchLiveActivity;
        this.count = i;
    }

    public void run() {
        int i = 1;
        while (i <= this.count) {
            this.activity.favorLayout.addFavor();
            i++;
        }
        WatchLiveActivity target = this.activity;
        target.loveCount += this.count;
        this.activity.viewCountView.setText(String.valueOf(this.activity.loveCount));
    }
}
