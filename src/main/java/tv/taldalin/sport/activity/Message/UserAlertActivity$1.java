package tv.taldalin.sport.activity.Message;

import android.os.Handler;
import android.os.Message;

class UserAlertActivity$1
  extends Handler
{
  final UserAlertActivity activity;

  UserAlertActivity$1(UserAlertActivity paramUserAlertActivity) {
    this.activity = paramUserAlertActivity;
  }
  
  public void handleMessage(Message paramMessage) {
    switch (paramMessage.what)
    {
    default: 
      break;
    // NewsAdapter sends 5 right after removing a row and refreshing, so turnToNormal runs after
    // the data has changed.
    case 5: 
      this.activity.listView.turnToNormal();
    }
    
    super.handleMessage(paramMessage);
  }
}
