package tv.taldalin.sport.fragment.money;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

class RecordsAdapter$ViewHolder {
    TextView tvBankNumber;
    TextView tvMoneyState;
    TextView tvRewardTime;
    RelativeLayout llPeople;
    TextView tvMoneyNum;

    RecordsAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
