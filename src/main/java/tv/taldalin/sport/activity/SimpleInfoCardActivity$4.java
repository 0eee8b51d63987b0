package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.EditText;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class SimpleInfoCardActivity$4 implements View.OnClickListener
{
    final SimpleInfoCardActivity activity;
    final MyCornerDialog myCornerDialog;
    final EditText otherReasonText;

    SimpleInfoCardActivity$4(SimpleInfoCardActivity activity, MyCornerDialog myCornerDialog, EditText otherReasonText)
    {
        this.activity = activity;
        this.myCornerDialog = myCornerDialog;
        this.otherReasonText = otherReasonText;
    }

    @Override
    public void onClick(View view)
    {
        this.myCornerDialog.dismiss();
        this.otherReasonText.getText().toString().trim();
        this.activity.complainContent = this.otherReasonText.getText().toString().trim();
        SimpleInfoCardActivity$ComplainThread complainThread = new SimpleInfoCardActivity$ComplainThread(this.activity);
        new Thread(complainThread).start();
    }
}
