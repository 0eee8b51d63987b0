/*
 * Adds a batch of likes: calls loveLayout.addFavor() once for each pending like, adds the batch to
 * likeCount and shows the new total in likeCountText.
 */
package tv.taldalin.sport.activity;

class ShowLiveActivity$7 implements Runnable {
    final ShowLiveActivity activity;
    final int pendingLoves;

    ShowLiveActivity$7(ShowLiveActivity activity, int i) {
        this.activity = activity;
        this.pendingLoves = i;
    }

    @Override
    public void run() {
        for (int i = 1; i <= this.pendingLoves; i++) {
            this.activity.loveLayout.addFavor();
        }
        this.activity.likeCount = this.activity.likeCount + this.pendingLoves;
        this.activity.likeCountText.setText(String.valueOf(this.activity.likeCount));
    }
}
