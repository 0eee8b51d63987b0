package tv.taldalin.sport.fragment.money;

import android.view.View;
import android.widget.AdapterView;

class GetRewards$3 implements AdapterView.OnItemLongClickListener {
	final GetRewards fragment;

	GetRewards$3(final GetRewards getrewards) {
		this.fragment = getrewards;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> adapterView,
			final View view, final int position, final long id) {
		return true;
	}
}
