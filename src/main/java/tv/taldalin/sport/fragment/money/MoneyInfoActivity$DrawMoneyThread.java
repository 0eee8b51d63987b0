/*
 * Runnable that submits the withdrawal with the card, platform and trade id chosen in the dialog.
 * An IOException is only printed, and no message reaches the handler in that case.
 */
package tv.taldalin.sport.fragment.money;

import java.io.IOException;

class MoneyInfoActivity$DrawMoneyThread implements Runnable {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$DrawMoneyThread(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.drawMoney("http://203.0.113.10/draw");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
