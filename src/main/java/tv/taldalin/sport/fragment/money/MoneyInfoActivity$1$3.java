/*
 * Confirms a withdrawal. With an empty amount it posts the enter-amount prompt and keeps the
 * dialog open. Otherwise it closes the dialog and starts a background thread that posts the
 * withdrawal request.
 */
package tv.taldalin.sport.fragment.money;

import android.os.Message;
import android.view.View;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class MoneyInfoActivity$1$3 implements View.OnClickListener {
    final MyCornerDialog dialog;
    final MoneyInfoActivity$1 handler;

    MoneyInfoActivity$1$3(MoneyInfoActivity$1 handler, MyCornerDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Message msg;
        // Message 11 makes the handler show the prompt toast. The return keeps the dialog up so
        // the user can type an amount.
        if (this.handler.activity.amountEdit.getText().toString().trim() == null || this.handler.activity.amountEdit.getText().toString().trim().equals("")) {
            msg = new Message();
            msg.what = 11;
            this.handler.activity.handler.sendMessage(msg);
            return;
        }
        // drawMoney reads the amount field again on the worker thread and converts it to cents
        // there.
        this.dialog.dismiss();
        Thread drawMoneyThread = new Thread(new MoneyInfoActivity$DrawMoneyThread(this.handler.activity));
        drawMoneyThread.start();
    }
}
