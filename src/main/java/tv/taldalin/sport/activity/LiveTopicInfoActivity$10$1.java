/*
 * Captures ScheduleReply as a Gson TypeToken so the comment-list callback can pass its getType()
 * to fromJson.
 */
package tv.taldalin.sport.activity;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.ScheduleReply;

class LiveTopicInfoActivity$10$1 extends TypeToken<ScheduleReply> {

    final LiveTopicInfoActivity$10 callback;

    LiveTopicInfoActivity$10$1(LiveTopicInfoActivity$10 callback) {
        this.callback = callback;
    }
}
