/*
 * Feeds a list of Live items into a RecyclerView, one item_discover_live card per entry.
 * onCreateViewHolder inflates the card and hands it to ViewHolder, whose fields ButterKnife fills.
 * bindViewHolder then loads the cover and avatar through Picasso, fills the texts, and chooses a
 * category label and the visibilities from the item's state. Each card's root view carries its
 * Live as a tag. By default a tap reaches the adapter's onClick, which passes that Live to the
 * RecyclerViewListener. Once an OnItemClickLitener is set, binding replaces the tap handler with
 * one that reports the position instead.
 */
package tv.taldalin.sport.fragment.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.RecyclerViewListener;
import tv.taldalin.sport.utils.DateUtil;
import de.hdodenhof.circleimageview.CircleImageView;

public class VideoAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    OnItemClickLitener itemClickListener;
    private int layoutMode;
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so the caller's
     * changes show up once the RecyclerView is notified. A null list makes getItemCount throw.
     */
    private List<Live> lives = new ArrayList<Live>();
    private Context context;
    private RecyclerViewListener listener;

    public VideoAdapter(Context context, List<Live> list, RecyclerViewListener listener) {
        lives = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return lives.size();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated with attachToRoot false because the RecyclerView adds the view itself. The
        // adapter becomes the card's click listener, which bindViewHolder may replace later.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_live, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    //为Item 设置点击 和 长按 事件
    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.itemClickListener = listener;
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        Live live = lives.get(position);

        holder.itemView.setTag(live); // 使用tag传递整个 live信息

        // Only layoutMode 1 changes binding here: it hides the like count, the heart, the play
        // icon and the duration.
        if (layoutMode == 1) {
            holder.loveCounts.setVisibility(View.GONE);
            holder.loveHead.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            holder.liveTotalTime.setVisibility(View.GONE);
        }
        // Clears the image and cancels any Picasso request still pending for this ImageView. This
        // stops a recycled card from showing the previous item's cover or receiving it late.
        holder.backplayBackground.setImageBitmap(null);
        Picasso.with(holder.backplayBackground.getContext()).cancelRequest(holder.backplayBackground);

        // With an empty URL no load starts, so the cover stays blank rather than showing the
        // default drawable.
        if (!"".equals(live.getImg())) {
            Picasso.with(holder.backplayBackground.getContext()).load(live.getImg())
                    .placeholder(R.drawable.live_default).error(R.drawable.live_default).into(holder.backplayBackground);
        }

        holder.authorHead.setImageBitmap(null);
        Picasso.with(holder.authorHead.getContext()).cancelRequest(holder.authorHead);
        if (!"".equals(live.getPhoto())) {
            Picasso.with(holder.authorHead.getContext()).load(live.getPhoto()).placeholder(R.drawable.ic_head)
                    .error(R.drawable.ic_head_error).into(holder.authorHead);
        }

        holder.backTheme.setText(live.getTitle()); // 回放标题
        holder.authorName.setText(live.getNickName());

        holder.itemView.setTag(live); // 使用tag传递整个 live信息

        holder.audienceCounts.setText(String.valueOf(live.getAudience()));
        holder.loveCounts.setText(String.valueOf(live.getLikes()));

        // Visibilities are set again on every bind because a recycled holder keeps whatever an
        // earlier state hid. For example, a card last used for a topic (state -1) had its author
        // views hidden.
        holder.playIcon.setVisibility(layoutMode == 1 ? View.GONE : View.VISIBLE);
        holder.authorHead.setVisibility(View.VISIBLE);
        holder.authorName.setVisibility(View.VISIBLE);
        // States 1 and 3 get the live label, and states 2, 5 and 7 get the highlights label. State
        // 0 gets the warm-up label, and states -2, -1 and -3 get the event, topic and show labels,
        // which share one background. Any other value, such as 4, changes neither the text nor the
        // background.
        int state = live.getState();
        if (state == 0) { // 预热
            holder.liveCategory.setText("预热");
            holder.liveCategory.setBackgroundResource(R.drawable.shape_category_yure);
            holder.playIcon.setVisibility(View.GONE);
        } else if (state == 1 || state == 3) { // 正在直播
            holder.liveCategory.setText("正在直播");
            holder.authorHead.setVisibility(View.VISIBLE);
            holder.authorName.setVisibility(View.VISIBLE);
            holder.liveCategory.setBackgroundResource(R.drawable.shape_category_living);
        } else if (state == 2 || state == 5 || state == 7) { // 精彩集锦
            holder.liveCategory.setText("精彩集锦");
            holder.liveCategory.setBackgroundResource(R.drawable.shape_category_wonderful);
            holder.authorHead.setVisibility(View.VISIBLE);
            holder.authorName.setVisibility(View.VISIBLE);
        } else if (state == -2) { // 活动
            holder.liveCategory.setText("活动");
            holder.liveCategory.setBackgroundResource(R.drawable.shape_category_hot_discuss);
            holder.playIcon.setVisibility(View.GONE);
        } else if (state == -1) { // -1 话题
            holder.liveCategory.setText("话题");
            holder.liveCategory.setBackgroundResource(R.drawable.shape_category_hot_discuss);
            holder.playIcon.setVisibility(View.GONE);
            holder.authorHead.setVisibility(View.GONE);
            holder.authorName.setVisibility(View.GONE);
        } else if (state == -3) {// 节目
            holder.liveCategory.setText("节目");
            holder.liveCategory.setBackgroundResource(R.drawable.shape_category_hot_discuss);
            holder.playIcon.setVisibility(View.GONE);
        }

        // 回放时间长短
        String timeStr = DateUtil.formatDuration(Long.valueOf(live.getDuration()));
        holder.liveTotalTime.setText(timeStr);

        // These listeners replace the adapter as the card's click listener. With an
        // OnItemClickLitener set, taps no longer reach the RecyclerViewListener.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured from the bind, so a
                    // card that moved after inserts or removals reports where it is now.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, pos);
                    return true; // true : 不执行 短按事件
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Live stored during binding. The cast fails if another object was put
        // there, and a null listener from the constructor throws here.
        listener.onItemClick(v, (Live) v.getTag());
    }

    /**
     * Receives positions rather than Live objects. The long press is consumed because its caller
     * returns true.
     */
    public interface OnItemClickLitener {
        public abstract void onItemClick(View view, int position);

        public abstract void onItemLongClick(View view, int position);
    }

    /**
     * Field names must match the assignments in the injector that ButterKnife.inject runs in the
     * constructor. Construction throws if the layout lacks any of those ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView backplayBackground;
        ImageView playIcon;
        TextView backTheme;
        CircleImageView authorHead;
        TextView authorName;
        ImageView fansHead;
        TextView audienceCounts;
        ImageView loveHead;
        TextView loveCounts;
        RelativeLayout rlRight;
        RelativeLayout llPlayback;
        TextView liveCategory; // 标签：直播 精彩集锦 、预热

        TextView liveTotalTime; // 当前回放时间长短

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }
}
