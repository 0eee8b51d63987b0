package tv.taldalin.sport.fragment.me;

import android.view.View;

class VideoFooterAdapter$1 implements View.OnClickListener {
	final VideoFooterAdapter adapter;
	final VideoFooterAdapter$ViewHolder holder;

	VideoFooterAdapter$1(final VideoFooterAdapter videofooteradapter,
			final VideoFooterAdapter$ViewHolder holder) {
		this.adapter = videofooteradapter;
		this.holder = holder;
	}

	@Override
	public void onClick(final View view) {
		int pos = this.holder.getLayoutPosition();
		this.adapter.itemClickListener.onItemClick(view, pos);
	}
}
