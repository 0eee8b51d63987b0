package tv.taldalin.sport.fragment.money;

import android.util.Log;

import java.io.IOException;

public class GetRewards$GetUserInfoThread implements Runnable {
   final GetRewards fragment;

   public GetRewards$GetUserInfoThread(final GetRewards getrewards) {
      this.fragment = getrewards;
   }

   @Override
   public void run() {
      String url = "http://203.0.113.1/user?userId=" + Integer.parseInt(this.fragment.userId) + "&id=" + this.fragment.targetUserId;
      try {
         this.fragment.requestUserInfo(url);
      } catch (IOException e) {
         e.printStackTrace();
      }
      Log.e("log", "\u53d1\u51fa\u53d6\u6d88\u8bf7\u6c42");
   }
}
