/*
 * Background task started by the report dialog's confirm button. It calls postComplaint and only
 * logs if building or enqueuing the request throws.
 */
package tv.taldalin.sport.activity;

import tv.taldalin.sport.utils.LogUtils;

class UserInfoActivity$InformPolice implements Runnable {
    final UserInfoActivity activity;

    UserInfoActivity$InformPolice(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.postComplaint("http://203.0.113.1/complain");
        } catch (Exception e) {
            LogUtils.log("InformPolice", "http://203.0.113.1/complain");
        }
    }
}
