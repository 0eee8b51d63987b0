package tv.taldalin.sport.fragment.money;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

class RewardsAdapter$ViewHolder {
    TextView tvMoneyNum;
    CircleImageView imHead;
    TextView tvNickname;
    TextView tvRewardTime;
    RelativeLayout llPeople;

    RewardsAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
