package tv.taldalin.sport.activity.vip;

import android.os.Handler;
import android.os.Message;

class OrganizationVIPInfoActivity$InfoHandler extends Handler {
    final OrganizationVIPInfoActivity activity;

    OrganizationVIPInfoActivity$InfoHandler(OrganizationVIPInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
