/*
 * Runnable that builds the comment-list URL for the activity's liveId and fetches it through
 * fetchUrl, printing any IOException.
 */
package tv.taldalin.sport.activity;

import java.io.IOException;

public class ShowLiveActivity$getCommentThread implements Runnable {
    final ShowLiveActivity activity;

    public ShowLiveActivity$getCommentThread(ShowLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url;
        // When isLoadingHistory is set, the request also carries freshen=header and a timeline of
        // oldestCommentTime; otherwise only the count of 20 is sent.
        if (this.activity.isLoadingHistory) {
            url = "http://203.0.113.10/" + this.activity.liveId + "/liveComments/?count=20&freshen=header&timeline=" + this.activity.oldestCommentTime;
        } else {
            url = "http://203.0.113.10/" + this.activity.liveId + "/liveComments/?count=20";
        }
        try {
            this.activity.fetchUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
