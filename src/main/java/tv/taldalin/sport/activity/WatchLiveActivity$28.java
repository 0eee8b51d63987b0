/*
 * Handles the confirm tap of the report dialog. It closes the dialog and trims the typed text. It
 * then sends message 15 to the activity's handler when real text was entered, or message 16 when
 * the field was empty or still held the default prompt.
 */
package tv.taldalin.sport.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class WatchLiveActivity$28
  implements View.OnClickListener
{
  final WatchLiveActivity activity;
  final MyCornerDialog dialog;
  final EditText text;

  WatchLiveActivity$28(WatchLiveActivity paramWatchLiveActivity, MyCornerDialog paramMyCornerDialog, EditText paramEditText)
  {
    this.activity = paramWatchLiveActivity;
    this.dialog = paramMyCornerDialog;
    this.text = paramEditText;
  }
  
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
    // Trimming happens before the checks, so input made only of spaces also ends up as message 16.
    String str = this.text.getText().toString().trim();
    Message localMessage;
    // The default prompt text counts as an empty report
    if ((str != null) && (!str.equals("您提供的举报信息将交由EXAMPLE处理")) && (!str.equals("")))
    {
      localMessage = new Message();
      localMessage.what = 15;
      this.activity.handler.sendMessage(localMessage);
      return;
    }
    localMessage = new Message();
    localMessage.what = 16;
    this.activity.handler.sendMessage(localMessage);
  }
}
