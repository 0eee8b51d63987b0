package tv.taldalin.sport.fragment.money;

class GetRewards$GetRewardsThread implements Runnable {
   final GetRewards fragment;

   GetRewards$GetRewardsThread(final GetRewards getrewards) {
      this.fragment = getrewards;
   }

   @Override
   public void run() {
      String url = "http://203.0.113.1/pays?userId=" + this.fragment.userId + "&payDirection=1&start=0&count=30";
      try {
         this.fragment.requestPays(url);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
