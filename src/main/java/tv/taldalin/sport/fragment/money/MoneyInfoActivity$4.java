/*
 * Cancel button of the add-bank-card dialog. It only dismisses that dialog, so nothing typed is
 * sent and no request is made.
 */
package tv.taldalin.sport.fragment.money;

import android.view.View;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class MoneyInfoActivity$4 implements View.OnClickListener {
    final MyCornerDialog dialog;
    final MoneyInfoActivity activity;

    MoneyInfoActivity$4(MoneyInfoActivity activity, MyCornerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
