package tv.taldalin.sport.activity;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

class SimpleInfoCardActivity$6 implements SweetAlertDialog.OnSweetClickListener
{
    final SimpleInfoCardActivity activity;

    SimpleInfoCardActivity$6(SimpleInfoCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog cancelDialog)
    {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        cancelDialog.cancel();
        cancelDialog.dismiss();
        this.activity.finish();
    }
}
