/*
 * Mirrors the subscribe runnable, except that it calls unfollowTopic and sets userFollow=1. It
 * takes the stored user id and the activity's eventId the same way.
 */
package tv.taldalin.sport.activity;

import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * Stops following the topic.
 */
class LiveTopicInfoActivity$unsubscribeThread implements Runnable {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$unsubscribeThread(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String userId = (String) SharedPreferencesUtils.getParam(activity, "userInfo", "userId", "");
        activity.unfollowTopic("http://203.0.113.1/eventFollow?userId=" + userId + "&eventId=" + activity.eventId + "&userFollow=1");
    }
}
