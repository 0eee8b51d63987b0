/*
 * Captures the Live type so that Gson in ShowLiveActivity$20 can deserialize the live-info reply
 * into it.
 */
package tv.taldalin.sport.activity;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.Live;

class ShowLiveActivity$20$1 extends TypeToken<Live> {
    final ShowLiveActivity$20 callback;

    ShowLiveActivity$20$1(ShowLiveActivity$20 callback) {
        this.callback = callback;
    }
}
