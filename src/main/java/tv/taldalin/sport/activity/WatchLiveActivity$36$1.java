/*
 * Gson type token for PeopleDetails, used by WatchLiveActivity$36 to parse a user details reply.
 */
package tv.taldalin.sport.activity;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.PeopleDetails;

class WatchLiveActivity$36$1
  extends TypeToken<PeopleDetails>
{
  final WatchLiveActivity$36 callback;

  WatchLiveActivity$36$1(WatchLiveActivity$36 paramCallback)
  {
    this.callback = paramCallback;
  }
}
