/*
 * Gson type token for Live, used by WatchLiveActivity$35 to parse the live info reply.
 */
package tv.taldalin.sport.activity;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.Live;

class WatchLiveActivity$35$1
  extends TypeToken<Live>
{
  final WatchLiveActivity$35 callback;

  WatchLiveActivity$35$1(WatchLiveActivity$35 paramCallback)
  {
    this.callback = paramCallback;
  }
}
