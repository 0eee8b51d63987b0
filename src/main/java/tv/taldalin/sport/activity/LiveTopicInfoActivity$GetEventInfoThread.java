/*
 * A Runnable: whichever thread runs it reads the stored user id at that moment and starts the
 * event-info request for activity.eventId.
 */
package tv.taldalin.sport.activity;

import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * Asks for the topic's event info.
 */
class LiveTopicInfoActivity$GetEventInfoThread implements Runnable {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$GetEventInfoThread(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String userId = (String) SharedPreferencesUtils.getParam(activity, "userInfo", "userId", "");
        activity.loadEventInfo("http://203.0.113.1/event/" + activity.eventId + "?userId=" + userId);
    }
}
