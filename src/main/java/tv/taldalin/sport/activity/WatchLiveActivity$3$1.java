/*
 * Handles the result of the conversation query built in WatchLiveActivity$3. If a matching
 * conversation is found, a join message is sent over IM at once. If none is found, the activity's
 * joinConversation is called instead. A query error is only logged.
 */
package tv.taldalin.sport.activity;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.List;

import tv.taldalin.sport.utils.LogUtils;

class WatchLiveActivity$3$1
  extends AVIMConversationQueryCallback
{
  final WatchLiveActivity$3 clientCallback;

  WatchLiveActivity$3$1(WatchLiveActivity$3 paramCallback)
  {
    this.clientCallback = paramCallback;
  }
  
  public void done(List<AVIMConversation> paramList, AVIMException paramAVIMException)
  {
    if (paramAVIMException == null)
    {
      // A null list is treated the same as an empty one, so it also leads to joinConversation.
      if ((paramList != null) && (!paramList.isEmpty()))
      {
        paramList.get(0);
        LogUtils.log("leancloud", "聊天室已经存在");
        this.clientCallback.activity.sendIMMessage("join", 4, 0.0F, 0);
      }
      else
      {
        this.clientCallback.activity.joinConversation();
      }
    }
    else
    {
      LogUtils.log("leancloud", "聊天室异常信息e=" + paramAVIMException.getMessage());
    }
  }
}
