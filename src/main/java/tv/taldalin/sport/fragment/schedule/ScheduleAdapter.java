/*
 * Feeds a RecyclerView one row per Live plus one trailing footer row that shows a loading
 * animation or a no-more message. getItemCount adds one for the footer, getItemViewType marks the
 * last position as the footer, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills either kind through bindItem. Row clicks go to the RecyclerViewListener
 * with the Live kept in the row's tag. The per-row action button reports its position through
 * Callback, along with whether the viewer owns that Live. The lives list is kept by reference, not
 * copied.
 */
package tv.taldalin.sport.fragment.schedule;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.DateUtil;
import tv.taldalin.sport.utils.RecyclerViewListener;

public class ScheduleAdapter extends RecyclerView.Adapter  implements View.OnClickListener,View.OnLongClickListener {

    private List<Live> lives;
    /**
     * These are static but not final. The values 1 and 2 are what getItemViewType returns and what
     * ScheduleViewHolder.type stores; createScheduleViewHolder returns null for any other view
     * type.
     */
    static int TYPE_LOAD_MORE = 2;
    static int TYPE_ITEM = 1;
    private  Context context;
    private int scheduleType;
    private String userId;
    /**
     * Reassigned on each item bind, so outside bindItem it holds whichever row was bound last, not
     * the one that was tapped.
     */
    private Live currentLive;
    Callback callback;
    private RecyclerViewListener listener = null;
    /**
     * Set by startLoadingAnimation from the footer's background, and stopped in bindItem once
     * hasNoMore is true.
     */
    private  AnimationDrawable loadingAnimation;
    private  boolean hasNoMore = false;

    public ScheduleAdapter(List<Live> lives, Context context, int scheduleType, String userId, Callback callback) {
        this.lives = lives;
        this.context = context;
        this.scheduleType = scheduleType;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so even an empty list yields one row, which bindItem then
        // hides.
        return lives.size() + 1;
    }

    /**
     * Item rows listen for clicks only, while the footer listens for clicks and long clicks. The
     * footer view never gets a tag in this adapter, so its clicks hand the listener a null Live.
     */
    public ScheduleViewHolder createScheduleViewHolder(ViewGroup viewGroup, int viewType) {
        ScheduleViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_schedule, viewGroup, false);
            view.setOnClickListener(this);
            holder = new ScheduleViewHolder(view, TYPE_ITEM);
        } else if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_load_more, viewGroup, false);
            holder = new ScheduleViewHolder(view, TYPE_LOAD_MORE);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ScheduleViewHolder) viewHolder, i);
    }

    /**
     * Only footer holders have loadingImage. The cast works only while loading_animation is an
     * animation drawable, and each call replaces loadingAnimation with the newly set background.
     */
    public void startLoadingAnimation(ScheduleViewHolder  viewHolders){
        viewHolders.loadingImage.setVisibility(View.VISIBLE);
        viewHolders.loadingImage.setBackgroundResource(R.drawable.loading_animation);
        loadingAnimation = (AnimationDrawable) viewHolders.loadingImage.getBackground();
        loadingAnimation.start();
    }

    /**
     * The footer is hidden while there are 10 or fewer lives. With 10 items, position 10
     * collapses; with 11 items, the footer at position 11 shows and plays its animation.
     */
    public void bindItem(ScheduleViewHolder viewHolders, final int position) {

        if (position == lives.size()) {
            if (viewHolders.type == TYPE_LOAD_MORE) {
                if (lives.size() <= 10) {
                    viewHolders.itemView.setVisibility(View.GONE);
                } else {
                    //开始加载进度条动画效果
                    startLoadingAnimation(viewHolders);
                    viewHolders.itemView.setVisibility(View.VISIBLE);
                    if(hasNoMore){
                        viewHolders.loadingText.setText("没有更多了");
                        // Stops the animation started just above, because startLoadingAnimation
                        // reassigned loadingAnimation during this bind.
                        loadingAnimation.stop();
                    }
                }
            }
        }
        if (position != lives.size() && viewHolders.type == TYPE_ITEM) {
            currentLive = lives.get(position);
            // onClick and onLongClick read this tag back as the row's Live.
            viewHolders.itemView.setTag(lives.get(position));
            viewHolders.position = position;

            // 直播时间处理
            viewHolders.videoTime.setText(DateUtil.formatTime(currentLive.getReserved()));

            // 直播拍摄图片
            String img = currentLive.getImg();
            // When there is no image URL, any pending Picasso load into this recycled view is
            // cancelled first, so a request started for an earlier row can't overwrite the default
            // picture.
            if (img != null && !img.equals("")) {
                Picasso.with(context).load(img).placeholder(R.drawable.default_live_pic_bg).error(R.drawable.default_live_pic_bg).into(viewHolders.videoPic);
            } else {
                Picasso.with(context).cancelRequest(viewHolders.videoPic);
                viewHolders.videoPic.setImageResource(R.drawable.default_live_pic_bg);
            }

            // 直播主播头像
            String photo = currentLive.getPhoto();
            if (photo != null && !photo.equals("")) {
                // Same rule as the cover image, with the placeholder and error given as raw
                // resource ids.
                Picasso.with(context).load(photo).placeholder(2130837969).error(2130837970).into(viewHolders.livingScheduleHead);
            } else {
                Picasso.with(context).cancelRequest(viewHolders.livingScheduleHead);
                viewHolders.livingScheduleHead.setImageResource(2130837969);
            }

            // 直播标题
            viewHolders.videoTheme.setText(currentLive.getTitle());

            // 直播人昵称
            viewHolders.producerName.setText(currentLive.getNickName());

            // 直播时间处理：今天，本周，下周
             String videoDate = DateUtil.formatDateWithWeek(currentLive.getReserved());

            DateUtil.formatDateWithWeek(System.currentTimeMillis());

            int todayDayOfWeek = DateUtil.getDayOfWeek(Calendar.getInstance().getTime());
            int reservedDayOfWeek = DateUtil.getDayOfWeek(new Date(currentLive.getReserved()));
            // The last character of the formatted date is appended after 本周 or 下周.
            String week = videoDate.substring(videoDate.length() - 1, videoDate.length());
            // Only weekday numbers from DateUtil.getDayOfWeek are compared, not full dates. With
            // today as 3, a reserved value of 5 or 1 gives 本周, 3 gives 今天, and 2 gives 下周.
            if (reservedDayOfWeek > todayDayOfWeek || reservedDayOfWeek == 1) {
                videoDate = "本周" + week;
            } else if (reservedDayOfWeek == todayDayOfWeek) {
                videoDate = "今天";
            } else if (reservedDayOfWeek < todayDayOfWeek) {
                videoDate = "下周" + week;
            }
            viewHolders.videoDate.setText(videoDate);

            // 直播热度
            viewHolders.loveCount.setText(currentLive.getSubscibes() + "");

            if (scheduleType == 3) {
                viewHolders.editButton.setVisibility(View.VISIBLE);
                viewHolders.liveType.setVisibility(View.GONE);
                viewHolders.bookButton.setVisibility(View.GONE);
            }

            // 按钮显示哪一个
            if (userId.equals(String.valueOf(lives.get(position).getUserId()))) {
                viewHolders.bookButton.setText(" 编辑 ");
                viewHolders.bookButton.setBackgroundResource(R.drawable.drawable_bg_light_blue);
                // A new listener on each bind captures this bind's position, so the callback gets
                // the position the row had when it was bound.
                viewHolders.bookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onItemButtonClick(v,position,true);
                    }
                });
            } else {
                // A subscibeId of 0 selects the 预热 label and style; any other value selects 已预热.
                if (lives.get(position).getSubscibeId() == 0) {
                    viewHolders.bookButton.setText("预热");
                    viewHolders.bookButton.setBackgroundResource(R.drawable.btn_pop_player_book);
                } else {
                    viewHolders.bookButton.setText("已预热");
                    viewHolders.bookButton.setBackgroundResource(R.drawable.drawable_bg_live_item_book);
                }
                viewHolders.bookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onItemButtonClick(v,position,false);
                    }
                });
            }
        }

    }

    public void setListener(RecyclerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in bindItem, so the footer text and animation change on the footer's next bind.
     */
    public void setHasNoMore(boolean hasNoMore) {
        this.hasNoMore = hasNoMore;
    }



    @Override
    public int getItemViewType(int position) {
        if (position == lives.size()) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createScheduleViewHolder(viewGroup, viewType);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (Live) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemLongClick(v, (Live) v.getTag());
        }
        // Returns true, consuming the long press even when no listener is set.
        return true;
    }


    public interface Callback{
        /**
         * isManage is true when the viewer's userId matches the Live's owner, and false otherwise.
         */
        public void onItemButtonClick(View view , int position ,boolean isManage);
    }

    // ViewHolder 分两种：直播条目和底部加载更多
    class ScheduleViewHolder extends RecyclerView.ViewHolder {

        ImageView videoPic;

        CircleImageView livingScheduleHead;

        TextView producerName;

        TextView videoTheme;


        ImageView loveIcon;


        TextView loveCount;

        TextView videoDate;

        TextView videoTime;


        TextView liveType;

        RelativeLayout infoLayout;

        TextView editButton;

        TextView bookButton;


        RelativeLayout rootLayout;
        /**
         * 1: item video
         * 2: loadMore
         */
        public int type;
        public int position;
        /**
         * Null on item holders.
         */
        ImageView loadingImage;
        TextView loadingText;

        /**
         * Footer holders look up their two views directly, and item holders go through ButterKnife
         * injection, so each holder only has the fields of its own kind filled.
         */
        ScheduleViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            if(type == TYPE_LOAD_MORE){
                loadingImage = (ImageView) itemView.findViewById(R.id.iv_loading);
                loadingText = (TextView)itemView.findViewById(R.id.tv_loading_data);

            }
            if(type == TYPE_ITEM){
                ButterKnife.inject(this, itemView);}
        }
    }



}
