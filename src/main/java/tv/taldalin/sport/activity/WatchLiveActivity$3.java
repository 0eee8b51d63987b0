/*
 * Runs once the IM client has opened. It stores the conversation for the id given at construction
 * in the activity's chatConversation. It then queries for that conversation with this client among
 * its members and the tr flag set, and hands the result to WatchLiveActivity$3$1. An error from
 * opening the client ends the call with no action.
 */
package tv.taldalin.sport.activity;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.Arrays;

class WatchLiveActivity$3
  extends AVIMClientCallback
{
  final WatchLiveActivity activity;
  final String conversationId;

  WatchLiveActivity$3(WatchLiveActivity paramWatchLiveActivity, String paramString)
  {
    this.activity = paramWatchLiveActivity;
    this.conversationId = paramString;
  }
  
  public void done(AVIMClient paramAVIMClient, AVIMException paramAVIMException)
  {
    if (paramAVIMException == null)
    {
      // chatConversation is assigned before the query starts, so it is set whatever the query
      // later returns.
      this.activity.chatConversation = paramAVIMClient.getConversation(this.conversationId);
      AVIMConversationQuery localAVIMConversationQuery = paramAVIMClient.getQuery();
      localAVIMConversationQuery.whereEqualTo("objectId", this.conversationId);
      // The member filter uses this client's own id, so an empty result means this client is not
      // yet a member.
      localAVIMConversationQuery.containsMembers(Arrays.asList(new String[] { paramAVIMClient.getClientId() }));
      localAVIMConversationQuery.whereEqualTo("tr", Boolean.valueOf(true));
      localAVIMConversationQuery.findInBackground(new WatchLiveActivity$3$1(this));
    }
  }
}
