/*
 * Runnable that asks for the user's saved withdrawal cards by userId through requestTrades. The
 * answer comes back through the card callback as message 2, 3 or 4. An IOException here is only
 * logged with the request URL.
 */
package tv.taldalin.sport.fragment.money;

import java.io.IOException;

import tv.taldalin.sport.utils.LogUtils;

class MoneyInfoActivity$UnionPayInfoThread implements Runnable {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$UnionPayInfoThread(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String urlReq = "http://203.0.113.10/trades?userId=" + this.activity.userId;
        try {
            this.activity.requestTrades(urlReq);
        } catch (IOException e) {
            LogUtils.error("unionPay", urlReq);
        }
    }
}
