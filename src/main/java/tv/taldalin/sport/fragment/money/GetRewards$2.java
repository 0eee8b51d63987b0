package tv.taldalin.sport.fragment.money;

import android.view.View;
import android.widget.AdapterView;

class GetRewards$2 implements AdapterView.OnItemClickListener {
	final GetRewards fragment;

	GetRewards$2(final GetRewards getrewards) {
		this.fragment = getrewards;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView,
			final View view, final int position, final long id) {
		this.fragment.targetUserId = this.fragment.pays
				.get(position - 1).getUserId();

		new Thread(new GetRewards$GetUserInfoThread(this.fragment)).start();
	}
}
