/*
 * Shows progress by passing the stored integer divided by 100, as text, to progressView; for
 * example, 250 is shown as "2.5".
 */
package tv.taldalin.sport.activity;

class ShowLiveActivity$8 implements Runnable {
    final ShowLiveActivity activity;
    final int progress;

    ShowLiveActivity$8(ShowLiveActivity activity, int i) {
        this.activity = activity;
        this.progress = i;
    }

    @Override
    public void run() {
        this.activity.progressView.showProgress(String.valueOf(((float) this.progress) / 100.0f));
    }
}
