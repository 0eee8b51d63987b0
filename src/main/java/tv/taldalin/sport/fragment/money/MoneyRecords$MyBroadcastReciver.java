package tv.taldalin.sport.fragment.money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MoneyRecords$MyBroadcastReciver extends BroadcastReceiver {
    private final MoneyRecords fragment;

    MoneyRecords$MyBroadcastReciver(MoneyRecords fragment) {
        super();
        this.fragment = fragment;
    }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ulook.get.money.success"))
                fragment.onResume();
        }
    }
