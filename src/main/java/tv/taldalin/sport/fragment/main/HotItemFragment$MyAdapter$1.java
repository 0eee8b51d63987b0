/*
 * A click on any carousel page opens the Recommend activity; the page position is not used, so
 * every page leads to the same screen.
 */
package tv.taldalin.sport.fragment.main;

import android.content.Intent;
import android.view.View;

import tv.taldalin.sport.fragment.live.Recommend;

class HotItemFragment$MyAdapter$1 implements View.OnClickListener {
    final HotItemFragment$MyAdapter adapter;

    HotItemFragment$MyAdapter$1(HotItemFragment$MyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), Recommend.class);
        adapter.fragment.startActivity(intent);
    }
}
