/*
 * Renders a list of Live items in a RecyclerView, followed by one trailing loading-footer row.
 * getItemCount reports one row more than the list holds, and getItemViewType maps that extra last
 * position to the footer type. onCreateViewHolder delegates to createHolder, which inflates either
 * an item row or the footer. onBindViewHolder delegates to bindItem, which fills item rows from
 * the shared list and shows or hides the footer depending on how many items are loaded. Clicks on
 * item rows reach this adapter's onClick, which hands the row's tagged Live to the
 * RecyclerViewListener supplied by the owner.
 */
package tv.taldalin.sport.fragment.live;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.RecyclerViewListener;
import de.hdodenhof.circleimageview.CircleImageView;

public class LiveCommonAdapter extends RecyclerView.Adapter<LiveCommonAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Type codes produced by getItemViewType and tested by createHolder, bindItem and the
     * ViewHolder constructor, so all four must agree on these two values.
     */
    static int viewTypeItem = 1;
    static int viewTypeFooter = 2;
    /**
     * The constructor replaces this with the caller's own list reference, so changes the owner
     * makes to that list appear here once it calls notifyDataSetChanged.
     */
    private List<Live> lives = new ArrayList<>();
    private Context context;
    /**
     * Holds only the animation most recently started by showLoading; each call overwrites it.
     */
    private AnimationDrawable loadingAnimation;
    private RecyclerViewListener listener;

    public LiveCommonAdapter(Context context, List<Live> lives, RecyclerViewListener listener) {
        this.lives = lives;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView attaches the view itself. Item rows
     * get this adapter as click listener so onClick can read the Live that bindItem tags them
     * with. A type other than the two codes returns null, but getItemViewType only produces those
     * two.
     */
    public LiveCommonAdapter.ViewHolder createHolder(ViewGroup viewGroup, int type) {
        LiveCommonAdapter.ViewHolder viewHolder = null;
        if (type == viewTypeItem) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_common_layout,
                    viewGroup, false);
            view.setOnClickListener(this);

            viewHolder = new LiveCommonAdapter.ViewHolder(view, viewTypeItem);
        } else if (type == viewTypeFooter) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.swiperefresh_loading_layout, viewGroup, false);
            viewHolder = new LiveCommonAdapter.ViewHolder(view, viewTypeFooter);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position lives.size() is the slot after the last item, added by getItemCount. For
        // example, with 12 lives, positions 0 to 11 are items and 12 is the footer.
        if (position == lives.size())
            return viewTypeFooter;
        else
            return viewTypeItem;
    }

    @Override
    public LiveCommonAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Works only on a footer holder, since only those have loadingImage set. It sets the animation
     * resource as the background, reads that background back as an AnimationDrawable and starts
     * it.
     */
    public void showLoading(LiveCommonAdapter.ViewHolder viewHolder) {
        viewHolder.loadingImage.setVisibility(View.VISIBLE);
        viewHolder.loadingImage.setBackgroundResource(R.drawable.anim_swiperefresh_root_gallery);
        loadingAnimation = (AnimationDrawable) viewHolder.loadingImage.getBackground();
        loadingAnimation.start();
    }

    /**
     * 单个item绑定数据
     */
    public void bindItem(LiveCommonAdapter.ViewHolder holder, int position) {
        // With fewer than 10 lives the footer is hidden, so 7 lives give a GONE footer and no
        // spinner. With 10 or more it becomes visible and starts its loading animation.
        if (position == lives.size() && holder.viewType == viewTypeFooter) {
            if (lives.size() < 10) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                showLoading(holder);
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }

        // Testing both the position and the holder's type keeps the item branch from touching a
        // footer holder, whose item views were never looked up.
        if (position != lives.size() && holder.viewType == viewTypeItem) {
            Live live = lives.get(position);
            holder.itemView.setTag(live);

            // Holders are recycled, so each view that a later branch may change is first reset.
            // That includes the height going back to WRAP_CONTENT, which the square-size branches
            // below overwrite.
            holder.coverImage.setImageBitmap(null);
            holder.addressText.setVisibility(View.GONE);
            holder.locationIcon.setVisibility(View.VISIBLE);
            holder.likesText.setVisibility(View.VISIBLE);
            holder.watchTag.setVisibility(View.VISIBLE);
            holder.statusText.setText("");
            holder.subTitleText.setVisibility(View.VISIBLE);
            holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;

            // Cancels any pending Picasso load for this view, so an image requested for the
            // holder's previous item cannot land after rebinding.
            Picasso.with(holder.coverImage.getContext()).cancelRequest(holder.coverImage);
            if (live.getAddr() != null && !live.getAddr().equals("")) {
                holder.addressText.setVisibility(View.GONE);
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.addressText.setText(live.getAddr());
            } else {
                holder.addressText.setVisibility(View.GONE);
                holder.locationIcon.setVisibility(View.GONE);
            }
            // The cover prefers img and falls back to photo. When both are null or empty the cover
            // stays cleared from the reset above.
            if (live.getImg() != null && !live.getImg().equals("")) {
                Picasso.with(holder.coverImage.getContext()).load(live.getImg()).placeholder(R.drawable.xiayiping).error(R.drawable.xiayiping).into(holder.coverImage);

            } else {
                if (live.getPhoto() != null && !live.getPhoto().equals("")) {
                    Picasso.with(holder.coverImage.getContext()).load(live.getPhoto()).placeholder(R.drawable.xiayiping).error(R.drawable.xiayiping).into(holder.coverImage);
                }
            }

            holder.headImage.setImageBitmap(null);
            Picasso.with(holder.headImage.getContext()).cancelRequest(holder.headImage);
            // The avatar loads photo and shows separate drawables while loading and on error. With
            // no photo it stays cleared.
            if (live.getPhoto() != null && !live.getPhoto().equals("")) {
                Picasso.with(holder.headImage.getContext()).load(live.getPhoto()).placeholder(R.drawable.headimage).error(R.drawable.default_pic).into(holder.headImage);
            }

            holder.titleText.setText(live.getTitle());
            holder.subTitleText.setText(live.getTitle());
            holder.nickNameText.setText(live.getNickName());
            // Concatenating with "" yields a String, so setText takes its CharSequence overload
            // rather than the int overload that expects a resource ID.
            holder.likesText.setText("" + live.getLikes());
            holder.subscribeCountText.setText("" + live.getSubscibes());

            // States 1 and 3 show the live status label and put the audience count where the
            // subscribe count was. They hide the watch tag and subtitle and make the row square at
            // screen width, so a 1080-pixel-wide display gives 1080 by 1080.
            if (live.getState() == 1 || live.getState() == 3) {
                holder.statusText.setText("正在直播");
                holder.likesText.setText("" + live.getLikes());
                holder.subscribeCountText.setText("" + live.getAudience());

                holder.headImage.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.statusText.setBackgroundResource(R.drawable.home_icon_live);
                holder.watchTag.setVisibility(View.GONE);
                holder.subTitleText.setVisibility(View.GONE);
                RelativeLayout itemRL = (RelativeLayout) holder.itemView.findViewById(R.id.rl_live_parent);
                RecyclerView.LayoutParams Params = (RecyclerView.LayoutParams) itemRL.getLayoutParams();
                Params.width = context.getResources()
                        .getDisplayMetrics().widthPixels;
                Params.height = context.getResources()
                        .getDisplayMetrics().widthPixels;
                holder.itemView.setLayoutParams(Params);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
            } else if (live.getState() == 2 || live.getState() == 5 || live.getState() == 7) {
                holder.watchTag.setVisibility(View.GONE);
                holder.statusText.setText("精彩集锦");
                holder.subTitleText.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.headImage.setVisibility(View.VISIBLE);
                holder.likesText.setText("" + live.getLikes());
                holder.subscribeCountText.setText("" + live.getAudience());
                holder.statusText.setBackgroundResource(R.drawable.home_icon_live);
                RelativeLayout itemRL = (RelativeLayout) holder.itemView.findViewById(R.id.rl_live_parent);
                RecyclerView.LayoutParams Params = (RecyclerView.LayoutParams) itemRL.getLayoutParams();
                Params.width = context.getResources()
                        .getDisplayMetrics().widthPixels;
                Params.height = context.getResources()
                        .getDisplayMetrics().widthPixels;
                holder.itemView.setLayoutParams(Params);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
            }

            // Regardless of state, the row is also made square when photo and img are the same
            // non-empty string.
            if (live.getPhoto() != null && !live.getPhoto().equals("")) {
                if (live.getPhoto().equals(live.getImg())) {
                    RelativeLayout itemRL = (RelativeLayout) holder.itemView.findViewById(R.id.rl_live_parent);
                    RecyclerView.LayoutParams Params = (RecyclerView.LayoutParams) itemRL.getLayoutParams();
                    Params.width = context.getResources()
                            .getDisplayMetrics().widthPixels;
                    Params.height = context.getResources()
                            .getDisplayMetrics().widthPixels;
                    holder.itemView.setLayoutParams(Params);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(LiveCommonAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return lives.size() + 1;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Live set in bindItem. Footer views get no click listener in createHolder,
        // so only item rows reach this.
        listener.onItemClick(view, (Live) view.getTag());
    }

    /**
     * Looks up only the views its type uses. A footer holder leaves every item field null, and an
     * item holder leaves loadingImage and loadingText null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int viewType;
        ImageView coverImage;
        LinearLayout bottomLayout;
        TextView titleText, watchTag;
        CircleImageView headImage;
        TextView nickNameText;
        ImageView shareImage;
        TextView subTitleText;
        TextView playTimeText;
        ImageView likeIcon;
        TextView likeCountText;
        ImageView viewerIcon;
        TextView viewerCountText;
        TextView statusText, addressText;
        ImageView loadingImage;
        ImageView locationIcon;
        TextView loadingText;
        TextView likesText, subscribeCountText;

        public ViewHolder(View view, int type) {
            super(view);
            viewType = type;
            if (type == viewTypeFooter) {
                loadingImage = (ImageView) view.findViewById(R.id.swiperefresh_loadingImage);
                loadingText = (TextView) view.findViewById(R.id.swiperefresh_loadingText);
            }
            if (type == viewTypeItem) {
                coverImage = (ImageView) view.findViewById(R.id.iv_living_cover);
                bottomLayout = (LinearLayout) view.findViewById(R.id.ll_live_bottom);
                titleText = (TextView) view.findViewById(R.id.tv_living_title);
                watchTag = (TextView) view.findViewById(R.id.tv_living_watch_tag);
                headImage = (CircleImageView) view.findViewById(R.id.civ_living_head);
                nickNameText = (TextView) view.findViewById(R.id.tv_living_nickName);
                shareImage = (ImageView) view.findViewById(R.id.iv_living_share);
                subTitleText = (TextView) view.findViewById(R.id.tv_living_subTitle);
                playTimeText = (TextView) view.findViewById(R.id.tv_living_playTime);
                addressText = (TextView) view.findViewById(R.id.tv_living_address);

                likeIcon = (ImageView) view.findViewById(R.id.iv_living_like_icon);
                likeCountText = (TextView) view.findViewById(R.id.tv_living_like_count);
                viewerIcon = (ImageView) view.findViewById(R.id.iv_living_viewer_icon);
                viewerCountText = (TextView) view.findViewById(R.id.tv_living_viewer_count);
                statusText = (TextView) view.findViewById(R.id.tv_living_status);
                locationIcon = (ImageView) view.findViewById(R.id.iv_location_icon);
                likesText = (TextView) view.findViewById(R.id.tv_live_tag_like);
                subscribeCountText = (TextView) view.findViewById(R.id.tv_live_tag_subscribe);
            }
        }
    }
}
