package tv.taldalin.sport.fragment.me;

import android.util.Log;

import java.io.IOException;

class unsubscribeThread implements Runnable {
    final ActivityMe activity;
        private int position;
        private String liveId;
        unsubscribeThread(ActivityMe _this) {
            activity=_this;
        }
        public void setPosition(int position) {
            this.position = position;
        }
        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        @Override
        public void run() {
            String url =  "http://203.0.113.10/liveSubscribe?accessToken="+ activity.accessToken+
                    "&userId="+ activity.userId +
                    "&liveId="+liveId;
            try {
                Log.e("sub", "取消订阅请求");
                activity.sendUnsubscribe(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
