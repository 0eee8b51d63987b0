/*
 * Runnable that sends the text given through setContent to the activity's postComment. If
 * setContent is not called before run, null is passed.
 */
package tv.taldalin.sport.activity;

class ShowLiveActivity$postContentThread implements Runnable {
    private String content;
    final ShowLiveActivity activity;

    ShowLiveActivity$postContentThread(ShowLiveActivity activity) {
        this.activity = activity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void run() {
        this.activity.postComment("http://203.0.113.10/liveComment", this.content);
    }
}
