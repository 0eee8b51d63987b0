package tv.taldalin.sport.fragment.me;

import android.view.View;

public abstract interface VideoFooterAdapter$OnItemClickLitener {
	public abstract void onItemClick(final View view, final int i);

	public abstract void onItemLongClick(final View view, final int i);
}
