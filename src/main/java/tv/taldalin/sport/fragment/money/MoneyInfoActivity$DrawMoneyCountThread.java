/*
 * Runnable that builds the withdrawal-count query for the current userId and hands it to
 * requestMoneyCount. The callback for that request answers with message 9.
 */
package tv.taldalin.sport.fragment.money;

class MoneyInfoActivity$DrawMoneyCountThread implements Runnable {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$DrawMoneyCountThread(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String urlReq = "http://203.0.113.10/getDraw?userId=" + this.activity.userId;
        this.activity.requestMoneyCount(urlReq);
    }
}
