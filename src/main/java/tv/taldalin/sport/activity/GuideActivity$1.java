package tv.taldalin.sport.activity;

import android.os.Handler;
import android.os.Message;

class GuideActivity$1 extends Handler {
    final GuideActivity activity;

    GuideActivity$1(GuideActivity guideactivity) {
        super();
        this.activity = guideactivity;
    }

    public void handleMessage(Message message)
    {
    }
}
