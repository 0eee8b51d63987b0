package tv.taldalin.sport.adapter;

import android.view.View;

class NewsAdapter$2 implements View.OnClickListener {

    final NewsAdapter adapter;
    final int position;

    NewsAdapter$2(NewsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Removes by index captured at bind. The following notifyDataSetChanged rebinds rows, so
        // their positions are refreshed before the next tap.
        adapter.messages.remove(position);
        adapter.notifyDataSetChanged();
        adapter.handler.sendEmptyMessage(5);
    }
}
