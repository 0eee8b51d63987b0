package tv.taldalin.sport.fragment.me;

import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;

import java.io.IOException;

class subscribeThread implements Runnable {
    final ActivityMe activity;
        private int position;
        private String liveId;
        subscribeThread(ActivityMe _this) {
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
                try {
                    FormEncodingBuilder builder = new FormEncodingBuilder();
                    builder.add("userId", activity.userId)
                            .add("liveId", liveId).add("accessToken",activity.accessToken);
                    Log.e("sub", "订阅请求");
                        activity.postForm("http://203.0.113.10/liveSubscribe", builder);
                } catch (IOException e1) {
                    e1.printStackTrace();
            }
        }
    }
