/*
 * A ServiceConnection whose connect and disconnect callbacks are both empty. Binding with it gives
 * the activity no reference to the service and no reaction when it is lost.
 */
package tv.taldalin.sport.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class WatchLiveActivity$5
  implements ServiceConnection
{
  final WatchLiveActivity activity;

  WatchLiveActivity$5(WatchLiveActivity paramWatchLiveActivity)
  {
    this.activity = paramWatchLiveActivity;
  }
  
  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {}
  
  public void onServiceDisconnected(ComponentName paramComponentName) {}
}
