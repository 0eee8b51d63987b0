package tv.taldalin.sport.fragment.money;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import tv.taldalin.sport.activity.SimpleInfoCardActivity;
import tv.taldalin.sport.bean.RewardsRecord;

class GetRewards$1 extends Handler {
   final GetRewards fragment;

   GetRewards$1(final GetRewards getrewards) {
      super();
      this.fragment = getrewards;
   }

   @Override
   public void handleMessage(final Message msg) {
      switch (msg.what) {
      case 1:
         this.fragment.pays.clear();
         RewardsRecord record = (RewardsRecord)msg.obj;
         this.fragment.emptyView.setVisibility(View.GONE);
         this.fragment.listView.setVisibility(View.VISIBLE);
         if (record.getPay().size() == 0) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.listView.setVisibility(View.GONE);
         }
         this.fragment.pays.addAll(record.getPay());
         this.fragment.adapter.notifyDataSetChanged();
         this.fragment.listView.onMoreComplete();
         break;
      case 3:
         Intent intent = new Intent(this.fragment.getActivity(), SimpleInfoCardActivity.class);
         intent.putExtra("user", this.fragment.userDetails);
         this.fragment.startActivity(intent);
         break;
      }
   }
}
