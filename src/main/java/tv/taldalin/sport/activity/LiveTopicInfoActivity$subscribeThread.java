/*
 * Reads the stored user id from the "userInfo" preferences and passes it to the activity's
 * followTopic. followTopic gets the eventFollow URL for this activity's eventId, with
 * userFollow=0.
 */
package tv.taldalin.sport.activity;

import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * Follows the topic.
 */
class LiveTopicInfoActivity$subscribeThread implements Runnable {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$subscribeThread(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The user id is read on each run, so a later login changes which user the request is for.
        String userId = (String) SharedPreferencesUtils.getParam(activity, "userInfo", "userId", "");
        activity.followTopic("http://203.0.113.1/eventFollow?userId=" + userId + "&eventId=" + activity.eventId + "&userFollow=0");
    }
}
