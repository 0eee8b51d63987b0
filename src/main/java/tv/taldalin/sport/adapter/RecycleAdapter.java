/*
 * Supplies a RecyclerView with a fixed number of rows, each inflated from the videos_item layout
 * and wrapped in a ViewHolder. Binding does nothing, so every row shows the layout's own content
 * at every position.
 */
package tv.taldalin.sport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import tv.taldalin.sport.R;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
    @Override
    public int getItemCount() {
        // The count is a constant not tied to any data, so the list always has 15 rows.
        return 15;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //引入布局,创建ViewHolder
        View view = View.inflate(parent.getContext(), R.layout.videos_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }
    /**
     * Nothing is bound here, so a recycled holder keeps whatever its views already showed.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView videoPic;
        LinearLayout lvLinearLayout;
        TextView videoScheduleTheme;
        CircleImageView livingScheduleHead;
        TextView tvLivingTime;
        TextView tvLivingYear;
        TextView videoScheduleUser;
        TextView tvAttention;
        ImageView iconUlooked;
        TextView tvConcernedCountUlook;
        RelativeLayout rlSunscribe;
        ImageView iconCircle;
        TextView tvConcernedCountLive;
        RelativeLayout rlMliveSign;
        ImageView iconLiving;
        TextView tvConcernedCountLiving;
        RelativeLayout rlLivingSign;

        public ViewHolder(View itemView) {
            super(itemView);
            // Only videoPic is looked up here, by a literal id; the other fields stay null unless
            // the injector fills them.
            videoPic = (ImageView) itemView.findViewById(2131558814);
        }
    }
}
