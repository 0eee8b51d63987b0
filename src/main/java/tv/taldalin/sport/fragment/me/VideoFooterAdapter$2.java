package tv.taldalin.sport.fragment.me;

import android.view.View;

class VideoFooterAdapter$2 implements View.OnLongClickListener {
	final VideoFooterAdapter adapter;
	final VideoFooterAdapter$ViewHolder holder;

	VideoFooterAdapter$2(final VideoFooterAdapter videofooteradapter,
			final VideoFooterAdapter$ViewHolder holder) {
		this.adapter = videofooteradapter;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(final View view) {
		int pos = this.holder.getLayoutPosition();
		this.adapter.itemClickListener.onItemLongClick(
				this.holder.itemView, pos);
		return true;
	}
}
