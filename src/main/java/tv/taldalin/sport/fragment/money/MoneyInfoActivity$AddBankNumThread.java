/*
 * Runnable that sends the add-card request off the main thread. An IOException from building or
 * enqueuing the request is only logged with the endpoint. Server results arrive later through the
 * add-card callback as message 0 or 1.
 */
package tv.taldalin.sport.fragment.money;

import java.io.IOException;

import tv.taldalin.sport.utils.LogUtils;

class MoneyInfoActivity$AddBankNumThread implements Runnable {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$AddBankNumThread(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String urlAddCard = "http://203.0.113.10/trade";
        try {
            this.activity.addBankCard(urlAddCard);
        } catch (IOException e) {
            LogUtils.error("添加银行卡号", urlAddCard);
        }
    }
}
