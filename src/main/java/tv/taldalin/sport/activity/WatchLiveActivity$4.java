/*
 * Completion handler for joining the chat conversation. When CommonUtils.checkException accepts
 * the result, a join message goes out over IM and success is logged. Otherwise the error message
 * is logged.
 */
package tv.taldalin.sport.activity;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.LogUtils;

class WatchLiveActivity$4
  extends AVIMConversationCallback
{
  final WatchLiveActivity activity;

  WatchLiveActivity$4(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void done(AVIMException paramAVIMException)
  {
    if (CommonUtils.checkException(this.activity, paramAVIMException))
    {
      this.activity.sendIMMessage("join", 4, 0.0F, 0);
      LogUtils.log("leancloud", "加入聊天室成功");
    }
    else
    {
      // getMessage is called in this branch, so it expects a non-null exception.
      LogUtils.log("leancloud", "加入聊天室失败e=" + paramAVIMException.getMessage());
    }
  }
}
