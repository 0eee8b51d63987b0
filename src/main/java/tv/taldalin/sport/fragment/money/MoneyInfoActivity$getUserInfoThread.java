/*
 * Runnable that requests the current user's profile, passing userId as both query parameters. The
 * reply comes back through the profile callback as message 7 or 8. An IOException here is only
 * printed.
 */
package tv.taldalin.sport.fragment.money;

import java.io.IOException;

class MoneyInfoActivity$getUserInfoThread implements Runnable {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$getUserInfoThread(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String urlReq = "http://203.0.113.10/user?userId=" + this.activity.userId + "&id=" + this.activity.userId;
        try {
            this.activity.requestUserInfo(urlReq);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
