/*
 * Starts the comments request for activity.eventId with the user id read at run time, always
 * beginning from the first comment (start 0).
 */
package tv.taldalin.sport.activity;

import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * Asks for the topic's comments (criticismState 1).
 */
class LiveTopicInfoActivity$getMessagesThread implements Runnable {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$getMessagesThread(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String userId = (String) SharedPreferencesUtils.getParam(activity, "userInfo", "userId", "");
        activity.loadCriticisms("http://203.0.113.1/criticisms?userId=" + userId + "&eventId=" + activity.eventId
                + "&criticismState=1&start=0");
    }
}
