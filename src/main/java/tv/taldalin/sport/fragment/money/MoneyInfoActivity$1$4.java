/*
 * Add-card button in the withdrawal dialog. It opens the add-bank-card dialog first and then
 * dismisses the withdrawal dialog, so the user can register another card.
 */
package tv.taldalin.sport.fragment.money;

import android.view.View;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class MoneyInfoActivity$1$4 implements View.OnClickListener {
    final MyCornerDialog dialog;
    final MoneyInfoActivity$1 handler;

    MoneyInfoActivity$1$4(MoneyInfoActivity$1 handler, MyCornerDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.showAddBankDialog();
        this.dialog.dismiss();
    }
}
