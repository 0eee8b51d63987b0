/*
 * OK button in the withdraw prompt. The withdrawable balance is kept in cents, and the daily-count
 * check starts only when the balance is at least 100 yuan. Otherwise message 10 shows the
 * balance-too-low toast. The dialog closes either way.
 */
package tv.taldalin.sport.fragment.money;

import android.os.Message;
import android.view.View;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class MoneyInfoActivity$6 implements View.OnClickListener {
    final MyCornerDialog dialog;
    final MoneyInfoActivity activity;

    MoneyInfoActivity$6(MoneyInfoActivity activity, MyCornerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Message msg;
        // Cents are converted to yuan here. For example, 9999 gives 99.99 and is refused, while
        // 10000 gives exactly 100.0 and passes.
        if (((float) this.activity.peopleDetails.getDrawMoney()) / 100.0f >= 100.0f) {
            Thread drawMoneyCountThread = new Thread(new MoneyInfoActivity$DrawMoneyCountThread(this.activity));
            drawMoneyCountThread.start();
        } else {
            msg = new Message();
            msg.what = 10;
            this.activity.handler.sendMessage(msg);
        }
        this.dialog.dismiss();
    }
}
