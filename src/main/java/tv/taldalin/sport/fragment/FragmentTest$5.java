package tv.taldalin.sport.fragment;

import java.util.List;

import tv.taldalin.sport.bean.LeanchatUser;
import tv.taldalin.sport.utils.UserCacheUtils;

class FragmentTest$5 extends UserCacheUtils.CacheUserCallback {
	final FragmentTest owner;

	FragmentTest$5(FragmentTest fragment) {
		owner = fragment;
	}

	@Override
	public void done(List<LeanchatUser> users, Exception e) {
		// Redraws every row whether or not caching failed.
		owner.adapter.notifyDataSetChanged();
	}
}
