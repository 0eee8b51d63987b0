package tv.taldalin.sport.activity;

import android.view.View;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class SimpleInfoCardActivity$3 implements View.OnClickListener
{
    final SimpleInfoCardActivity activity;
    final MyCornerDialog myCornerDialog;

    SimpleInfoCardActivity$3(SimpleInfoCardActivity activity, MyCornerDialog myCornerDialog)
    {
        this.activity = activity;
        this.myCornerDialog = myCornerDialog;
    }

    @Override
    public void onClick(View view)
    {
        this.myCornerDialog.dismiss();
    }
}
