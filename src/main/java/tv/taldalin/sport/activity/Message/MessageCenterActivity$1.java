package tv.taldalin.sport.activity.Message;

import android.os.Handler;
import android.os.Message;

import tv.taldalin.sport.utils.LogUtils;

class MessageCenterActivity$1
  extends Handler
{
  final MessageCenterActivity activity;

  MessageCenterActivity$1(MessageCenterActivity paramMessageCenterActivity) {
    this.activity = paramMessageCenterActivity;
  }
  
  /**
   * what 0 classifies the loaded messages, 1 only logs a failure, and 2 reveals the empty view.
   * Other codes fall through with no action.
   */
  public void handleMessage(Message paramMessage) {
    switch (paramMessage.what)
    {

    case 0: 
      this.activity.classifyMessages();
      break;
    
    case 1: 
      LogUtils.log("get messages", "failed");
      break;
    
    case 2: 
      // 0 is View.VISIBLE.
      this.activity.emptyView.setVisibility(0);
    }
    
    
    super.handleMessage(paramMessage);
  }
}
