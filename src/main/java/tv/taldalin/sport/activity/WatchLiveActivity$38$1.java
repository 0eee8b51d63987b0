/*
 * Gson type token for VideoCommits, used by WatchLiveActivity$38 to parse the comments reply.
 */
package tv.taldalin.sport.activity;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.VideoCommits;

class WatchLiveActivity$38$1
  extends TypeToken<VideoCommits>
{
  final WatchLiveActivity$38 callback;

  WatchLiveActivity$38$1(WatchLiveActivity$38 paramCallback)
  {
    this.callback = paramCallback;
  }
}
