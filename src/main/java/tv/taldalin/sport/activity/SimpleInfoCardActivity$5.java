package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class SimpleInfoCardActivity$5 implements SweetAlertDialog.OnSweetClickListener
{
    final SimpleInfoCardActivity activity;

    SimpleInfoCardActivity$5(SimpleInfoCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog)
    {
        sweetAlertDialog.cancel();
        sweetAlertDialog.dismiss();
    }
}
