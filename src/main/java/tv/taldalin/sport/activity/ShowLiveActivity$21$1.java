/*
 * Captures the VideoCommits type so that Gson in ShowLiveActivity$21 can deserialize the comment
 * history reply into it.
 */
package tv.taldalin.sport.activity;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.VideoCommits;

class ShowLiveActivity$21$1 extends TypeToken<VideoCommits> {
    final ShowLiveActivity$21 callback;

    ShowLiveActivity$21$1(ShowLiveActivity$21 callback) {
        this.callback = callback;
    }
}
