package tv.taldalin.sport.fragment.money;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.RewardsRecord;

class GetRewards$4$1 extends
		TypeToken<RewardsRecord> {
	final GetRewards$4 callback;

	GetRewards$4$1(final GetRewards$4 callback) {
		super();
		this.callback = callback;
	}
}
