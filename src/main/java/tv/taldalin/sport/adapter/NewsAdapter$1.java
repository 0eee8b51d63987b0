package tv.taldalin.sport.adapter;

import android.view.View;

class NewsAdapter$1 implements View.OnClickListener {

    final NewsAdapter adapter;
    final int position;

    NewsAdapter$1(NewsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Hands the tapped view and the row position captured at bind time to the host callback.
        adapter.callback.onItemImageClick(view, position);
    }
}
