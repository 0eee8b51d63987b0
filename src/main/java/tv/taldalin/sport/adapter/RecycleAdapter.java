package tv.taldalin.sport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import tv.taldalin.sport.R;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter$ViewHolder> {
    @Override
    public int getItemCount() {
        // The list always reports exactly 15 rows. The count is a fixed number and does not follow
        // any data.
        return 15;
    }
    @Override
    public RecycleAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //引入布局,创建ViewHolder
        View view = View.inflate(parent.getContext(), R.layout.videos_item, null);
        RecycleAdapter$ViewHolder viewHolder = new RecycleAdapter$ViewHolder(view);
        return viewHolder;

    }
    @Override
    public void onBindViewHolder(RecycleAdapter$ViewHolder holder, int position) {
    }
}
