/*
 * A Runnable that makes one call, so the thumb-up request starts on whichever thread runs it.
 */
package tv.taldalin.sport.activity;

/**
 * Posts the thumb-up chosen in onItemAction.
 */
class LiveTopicInfoActivity$LoveThread implements Runnable {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$LoveThread(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelThumbUp("http://203.0.113.1/thumbup");
    }
}
