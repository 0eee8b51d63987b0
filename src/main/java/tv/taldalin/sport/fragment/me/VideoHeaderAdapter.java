/*
 * Feeds a RecyclerView a list of Live entries, placed between a header row with a create button
 * and a footer row with a loading animation. getItemViewType maps each position to one of three
 * view types. createHolder inflates a layout for that type, and ViewHolder finds its own views.
 * onBindViewHolder hands each holder to bindItem, which fills it by type and position; item rows
 * read lives at position minus one. setNoMore and the shared loadingAnimation field decide the
 * footer's text and animation on its next bind.
 */
package tv.taldalin.sport.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.CreateShowActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.DateUtil;
import tv.taldalin.sport.utils.RecyclerViewListener;

public class VideoHeaderAdapter extends RecyclerView.Adapter implements View.OnClickListener{


    /**
     * The constructor assigns the caller's list reference here, so the adapter reads the caller's
     * list directly.
     */
    private List<Live> lives = new ArrayList<>();
    /**
     * These view type codes are returned by getItemViewType and compared in createHolder and
     * bindItem. The ViewHolder constructor also compares them, through its adapter reference.
     */
    int typeHeader = 1;
    int typeItem = 2;
    int typeFooter = 3;
    /**
     * When false, getItemViewType reports every position as an item row.
     */
    private boolean hasHeader;
    /**
     * Set through setNoMore and read only when the footer row is bound.
     */
    private boolean noMore = false;
    private RecyclerViewListener listener;
    Context context;
    /**
     * Holds the footer animation last started by startBackgroundAnimation; bindItem stops this
     * same object when noMore is set.
     */
    private AnimationDrawable loadingAnimation;

    public VideoHeaderAdapter(Context context, List<Live> lives, RecyclerViewListener listener, boolean hasHeader) {
        this.lives = lives;
        this.context = context;
        this.listener = listener;
        this.hasHeader = hasHeader;
    }

    @Override
    public int getItemCount() {
        // Two extra rows are added for the header and the footer. For example, 10 lives give 12
        // rows: the header at 0, items at 1 to 10 and the footer at 11.
        return lives.size()+2;
    }


    /**
     * An unknown viewType matches no branch and leaves holder null.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = null;

        if (viewType == typeHeader){

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_show,parent,false);
            holder = new ViewHolder(this,view,typeHeader);

        }else if(viewType == typeFooter){

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer,parent,false);
            holder = new ViewHolder(this,view,typeFooter);

        }else if(viewType == typeItem){

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.liveflow_item,parent,false);

            holder = new ViewHolder(this,view,typeItem);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates comes from createHolder as its own ViewHolder, so the
        // cast matches those rows.
        bindItem((ViewHolder) holder, position);
    }


    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    OnItemClickLitener onItemClickListener;

    public void setOnItemClickListener(OnItemClickLitener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Needs a footer holder, since only footer holders have animImage set. The background is set
     * before getBackground is read, and the cast relies on that resource being an animation
     * drawable.
     */
    public void startBackgroundAnimation(ViewHolder holder){
        holder.animImage.setVisibility(View.VISIBLE);
        holder.animImage.setBackgroundResource(R.anim.load_footer_small_anim);
        loadingAnimation = (AnimationDrawable) holder.animImage.getBackground();
        loadingAnimation.start();
    }



    public void bindItem(final ViewHolder holder, int position) {

        // Both position and holder type are checked, so a holder is filled only when its type
        // matches the row's role.
        if(position == 0&&holder.viewType == typeHeader) {
           holder.button.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View arg0) {
                   context.startActivity(new Intent(context,CreateShowActivity.class));
               }
           });
        }
        if(position == lives.size()+1&&holder.viewType == typeFooter) {
            // With four or fewer lives the footer is hidden. For example, 4 lives put the footer
            // at position 5 with GONE, while 5 lives show it animating.
            if(lives.size()<=4){
                holder.itemView.setVisibility(View.GONE);
            }else{
                // The animation starts before the noMore check, so with noMore set it starts and
                // stops at once, leaving the subtitle text shown.
                startBackgroundAnimation(holder);
                holder.itemView.setVisibility(View.VISIBLE);
                if(noMore){
                    holder.subtitle.setText("没有更多了");
                    loadingAnimation.stop();
                }
            }

        }
        if (position != 0&&position!=lives.size()+1&&holder.viewType == typeItem) {
            // Subtracting one skips the header row, so position 1 reads lives.get(0).
            final Live live = lives.get(position-1);
            holder.itemView.setTag(live);

            if (viewMode==1){
                holder.loveCounts.setVisibility(View.GONE);
                holder.loveHead.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.tv_live_totaltime.setVisibility(View.GONE);
            }

            // Clearing the image and cancelling any pending Picasso request first keeps a recycled
            // holder from showing the previous entry's picture, or receiving it late, while the
            // new one loads.
            holder.backplayBackground.setImageBitmap(null);
            Picasso.with(holder.backplayBackground.getContext())
                    .cancelRequest(holder.backplayBackground);
            // Only an image value equal to the empty string skips the load and leaves the view
            // blank. The bg drawable shows while loading and again on failure.
            if (!"".equals(live.getImg())) {
                Picasso.with(holder.backplayBackground.getContext())
                        .load(live.getImg())
                        .placeholder(R.drawable.bg).error(R.drawable.bg)
                        .into(holder.backplayBackground);
            }
            holder.authorHead.setImageBitmap(null);
            Picasso.with(holder.authorHead.getContext())
                    .cancelRequest(holder.authorHead);
            // The author photo follows the same pattern, with separate placeholder and error
            // images.
            if (!"".equals(live.getPhoto())) {
                Picasso.with(holder.authorHead.getContext())
                        .load(live.getPhoto()).placeholder(R.mipmap.defaultpic)
                        .error(R.mipmap.default_user_icon_round)
                        .into(holder.authorHead);
            }

            holder.backTheme.setText(live.getTitle());
            holder.authorName.setText(live.getNickName());
            holder.itemView.setTag(live);
            holder.audienceCounts.setText(String.valueOf(live.getAudience()));
            holder.loveCounts.setText(String.valueOf(live.getLikes()));

            // States 1 and 3 make the total-time view visible with empty text. Only 2, 5
            // and 7 also fill it with the formatted duration.
            if(live.getState()==0){
                // State 0 hides the total time. A state that matches none of these branches leaves
                // the category and time views as the holder's previous bind set them.
                holder.tv_Live_Category.setText("预告");
                holder.tv_live_totaltime.setVisibility(View.GONE);
                holder.tv_Live_Category.setBackgroundResource(R.mipmap.live_willstart);

            }else if(live.getState()==1||live.getState()==3){
                holder.tv_Live_Category.setText("继续直播");
                holder.tv_live_totaltime.setText("");
                holder.tv_live_totaltime.setVisibility(View.VISIBLE);
                holder.tv_Live_Category.setBackgroundResource(R.mipmap.live_living);

            }else if(live.getState()==2||live.getState()==5||live.getState()==7) {
                holder.tv_Live_Category.setText("精彩集锦");
                holder.tv_live_totaltime.setVisibility(View.VISIBLE);
                holder.tv_Live_Category.setBackgroundResource(R.mipmap.live_backplay);
                // The result of formatDuration on the entry's duration is turned into text by the
                // string concatenation.
                holder.tv_live_totaltime.setText(""+ DateUtil.formatDuration(live.getDuration()));
            }else if(live.getState()==-2){
                holder.tv_Live_Category.setText("活动");
                holder.tv_live_totaltime.setVisibility(View.GONE);
                holder.tv_Live_Category.setBackgroundResource(R.mipmap.live_activited);
            }else if(live.getState()==-1){
                holder.tv_Live_Category.setText("话题");
                holder.tv_live_totaltime.setVisibility(View.GONE);
                holder.tv_Live_Category.setBackgroundResource(R.mipmap.live_activited);
            }else if(live.getState()==-3){
                holder.tv_Live_Category.setText("我的节目");
                holder.tv_live_totaltime.setVisibility(View.GONE);
                holder.tv_Live_Category.setBackgroundResource(R.mipmap.live_individual);
            }

            // Listeners are attached only when a click listener was set before this bind. If it is
            // set later, only rows bound after that get them.
            if (onItemClickListener != null)
            {
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The position is read at click time, so it follows the row's current
                        // place in the layout. It counts the header row, so lives.get(i) reports
                        // i+1.
                        int pos = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, pos);//其中holder.itemView是RecyclerView.ViewHolder的一个属性，代表RecyclerView的一个Item项
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        int pos = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView, pos);
                        return true;
                        //返回true:长按某item，只会执行onItemLongClick； 返回false：长按某item，会先执行onItemLongClick，然后执行onItemClick。
                    }
                });
            }

        }


    }

    /**
     * Takes effect only when the footer row is next bound.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    @Override
    public int getItemViewType(int position) {
       // Without a header every position is an item row. bindItem fills item holders only at
       // positions other than 0 and lives.size()+1.
       if(hasHeader){
           if(position==0){
               return typeHeader;
           }
           if(position ==lives.size()+1){
               return typeFooter;
           }
           return typeItem;
       }else{
           return typeItem;
       }

    }
    // 1 hides likes, play icon and total time of items
    private int viewMode ;

    /**
     * Holds the views of one row. The constructor looks up only the views for its type: button for
     * the header, animImage and subtitle for the footer, and the injected fields for items. All
     * other fields stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Kept so the constructor can compare viewType against this adapter's type codes.
         */
        final VideoHeaderAdapter adapter;
        public int viewType;
        Button button;
        ImageView animImage;
        TextView subtitle;
        public ViewHolder(VideoHeaderAdapter adapter,View view, int viewType) {
            super(view);
            this.adapter = adapter;
            this.viewType = viewType;

            if(viewType == adapter.typeHeader){
                button = (Button) view.findViewById(R.id.butCreate);
            }
            if(viewType == adapter.typeFooter){
                animImage = (ImageView) view.findViewById(R.id.animImg);
                subtitle = (TextView) view.findViewById(R.id.subtitle);
            }
            if(viewType == adapter.typeItem){
                ButterKnife.inject(this, view);
            }
        }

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

        TextView tv_Live_Category;

        TextView tv_live_totaltime;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {
        // Reads the Live that bindItem stores as an item row's tag. It passes that Live, with the
        // view, to the RecyclerViewListener given at construction.
        Live live = (Live)v.getTag();
        listener.onItemClick(v,live);
    }
}
