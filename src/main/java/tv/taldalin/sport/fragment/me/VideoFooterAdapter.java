/*
 * Feeds a RecyclerView with one row per Live plus one trailing footer row. getItemViewType marks
 * the position equal to the list size as the footer and every other position as an item.
 * onCreateViewHolder inflates the matching layout, and ViewHolder binds the footer's views by id
 * or the item's views through the ButterKnife injector. onBindViewHolder fills item rows from the
 * Live, loading images with Picasso, and shows the footer's loading animation only when there are
 * more than four lives. Taps on rows reach the OnItemClickLitener by layout position, while
 * onClick hands the row's tagged Live to the RecyclerViewListener.
 */
package tv.taldalin.sport.fragment.me;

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

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.RecyclerViewListener;
import tv.taldalin.sport.utils.DateUtil;

public class VideoFooterAdapter extends RecyclerView.Adapter<VideoFooterAdapter.ViewHolder>
    implements
    View.OnClickListener {
  /**
   * The initial empty list is replaced by the caller's list reference in the constructor, so later
   * changes the caller makes to that list show up here once the adapter is notified.
   */
  private List<Live> lives = new ArrayList<>();
  private Context context;
  private RecyclerViewListener recyclerListener;
  /**
   * Holds the animation last started by startLoadingAnimation; the footer binding stops it once
   * reachedBottom is set.
   */
  private AnimationDrawable loadingAnimation;
  private boolean reachedBottom = false;
  private int displayMode;
  int itemViewType = 2;
  int headerViewType = 1;
  int footerViewType = 3;

  public VideoFooterAdapter(Context context, List<Live> posts,
      RecyclerViewListener recyclerListener) {
    this.lives = posts;
    this.context = context;
    this.recyclerListener = recyclerListener;
  }

  @Override public int getItemCount() {
    // One extra slot for the footer, so with 10 lives the count is 11 and position 10 is the
    // footer.
    return lives.size() + 1;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = null;
    ViewHolder holder = null;
    if (viewType == footerViewType) {
      view = LayoutInflater.from(parent.getContext())
          .inflate(2130968778, parent, false);
      holder = new ViewHolder(this, view, footerViewType);
    } else if (viewType == itemViewType) {
      view = LayoutInflater.from(parent.getContext())
          .inflate(2130968749, parent, false);
      holder = new ViewHolder(this, view, itemViewType);
    }
    return holder;
  }

  @Override public void onClick(View v) {

    Live live = (Live) v.getTag();
    recyclerListener.onItemClick(v, live);
  }

  @Override public void onBindViewHolder(ViewHolder holder, final int position) {
    final ViewHolder myHolder = holder;

    // The footer is hidden when there are 4 or fewer lives. For example, 3 lives gives item
    // positions 0 to 2 and footer position 3, which is set GONE. With 5 or more lives the loading
    // icon animates, and once reachedBottom is true the footer text changes and the animation
    // stops.
    if (position == lives.size() && holder.viewType == footerViewType) {
      if (lives.size() <= 4) {
        holder.itemView.setVisibility(View.GONE);
      } else {
        startLoadingAnimation(holder);
        ((ViewHolder) holder).itemView.setVisibility(View.VISIBLE);
        if (reachedBottom) {
          ((ViewHolder) holder).footerText.setText("亲，你已经拉到底喽");
          loadingAnimation.stop();
        }
      }
    }
    //处理item
    if (position != lives.size() && holder.viewType == itemViewType) {
      Live live = lives.get(position);

      // onClick reads this tag back to recover the Live.
      holder.itemView.setTag(live);
      if (displayMode == 1) {
        holder.loveCounts.setVisibility(View.GONE);
        holder.loveHead.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.GONE);
        holder.tvLiveTotaltime.setVisibility(View.GONE);
      }
      //解决图片RecyclerView中错位问题
      holder.backplayBackground.setImageBitmap(null);
      // Clearing the bitmap and cancelling any pending Picasso request for this view first keeps a
      // recycled holder from showing the previous row's image or receiving its late result. An
      // empty image string leaves the view blank.
      Picasso.with(holder.backplayBackground.getContext())
          .cancelRequest(holder.backplayBackground);

      if (!"".equals(live.getImg())) {
        Picasso.with(holder.backplayBackground.getContext())
            .load(live.getImg())
            .placeholder(2130838271)
            .error(2130838271)
            .into(holder.backplayBackground);
      }

      //解决图片RecyclerView中错位问题
      holder.authorHead.setImageBitmap(null);
      Picasso.with(myHolder.authorHead.getContext()).cancelRequest(myHolder.authorHead);

      if (!"".equals(live.getPhoto())) {
        Picasso.with(holder.authorHead.getContext())
            .load(live.getPhoto())
            .placeholder(2130838009)
            .error(2130838007)
            .into(holder.authorHead);
      }

      holder.backTheme.setText(live.getTitle());
      holder.authorName.setText(live.getNickName());
      holder.itemView.setTag(live);

      holder.audienceCounts.setText(String.valueOf(live.getAudience()));
      holder.loveCounts.setText(String.valueOf(live.getLikes()));
      // Cleared for every row, so only states 2, 5 and 7, which set a duration below, show a total
      // time.
      holder.tvLiveTotaltime.setText("");

      // Maps the state code to a category label and background. States 0, 1 or 3, 2, 5 or 7, -2,
      // -1 and -3 each get a label, with -2 and -1 sharing one background. Any other value leaves
      // the category view as it was last bound.
      if (live.getState() == 0) {
        holder.tvLiveCategory.setText("预热");
        holder.tvLiveCategory.setBackgroundResource(2130837635);
      } else if (live.getState() == 1 || live.getState() == 3) {
        holder.tvLiveCategory.setText("正在直播");
        holder.tvLiveCategory.setBackgroundResource(2130837630);
      } else if (live.getState() == 2 || live.getState() == 5 || live.getState() == 7) {
        holder.tvLiveCategory.setText("精彩集锦");
        holder.tvLiveCategory.setBackgroundResource(2130837632);
        holder.tvLiveTotaltime.setText(DateUtil.formatDuration(live.getDuration()) + "");
      } else if (live.getState() == -2) {
        holder.tvLiveCategory.setText("活动");
        holder.tvLiveCategory.setBackgroundResource(2130837628);
      } else if (live.getState() == -1) {
        holder.tvLiveCategory.setText("话题");
        holder.tvLiveCategory.setBackgroundResource(2130837628);
      } else if (live.getState() == -3) {
        holder.tvLiveCategory.setText("他的节目");
        holder.tvLiveCategory.setBackgroundResource(2130837637);
      }
      // Listeners are attached only when an OnItemClickLitener was set before binding. The row and
      // both child views get separate HolderClickListener instances, so the receiver tells them
      // apart by the View argument.
      if (itemClickListener != null) {
        myHolder.itemView.setOnClickListener(new HolderClickListener(this, myHolder));
        myHolder.itemView.setOnLongClickListener(new HolderLongClickListener(this, myHolder));
        myHolder.itemView.findViewById(tv.taldalin.sport.R.id.live_item_accoon).setOnClickListener(new HolderClickListener(this, myHolder));
        myHolder.itemView.findViewById(tv.taldalin.sport.R.id.live_item_collect).setOnClickListener(new HolderClickListener(this, myHolder));
      }
    }
  }

  public void setReachedBottom(boolean isReach) {
    reachedBottom = isReach;
  }

  /**
   * Sets the loading icon's background to an animation drawable, starts it and stores it in
   * loadingAnimation. The cast assumes that background resource is an AnimationDrawable.
   */
  public void startLoadingAnimation(ViewHolder itemHolder) {
    ViewHolder holder = itemHolder;
    holder.loadingIcon.setVisibility(View.VISIBLE);
    holder.loadingIcon.setBackgroundResource(2130837935);
    loadingAnimation = (AnimationDrawable) holder.loadingIcon.getBackground();
    loadingAnimation.start();
  }

  @Override public int getItemViewType(int position) {

    if (position == lives.size()) {
      return footerViewType;
    }
    return itemViewType;
  }

  /**
   * item 点击事件的监听器
   */
  OnItemClickLitener itemClickListener;

  public void setOnItemClickLitener(OnItemClickLitener ts) {
    this.itemClickListener = ts;
  }

  static class HolderClickListener implements View.OnClickListener {
  	final VideoFooterAdapter adapter;
  	final ViewHolder holder;

  	HolderClickListener(final VideoFooterAdapter videofooteradapter,
  			final ViewHolder holder) {
  		this.adapter = videofooteradapter;
  		this.holder = holder;
  	}

  	@Override
  	public void onClick(final View view) {
  		// getLayoutPosition is read at click time, not bind time, so the reported index follows
  		// the row's current place in the layout.
  		int pos = this.holder.getLayoutPosition();
  		this.adapter.itemClickListener.onItemClick(view, pos);
  	}
  }

  static class HolderLongClickListener implements View.OnLongClickListener {
  	final VideoFooterAdapter adapter;
  	final ViewHolder holder;

  	HolderLongClickListener(final VideoFooterAdapter videofooteradapter,
  			final ViewHolder holder) {
  		this.adapter = videofooteradapter;
  		this.holder = holder;
  	}

  	@Override
  	public boolean onLongClick(final View view) {
  		// Reports the row's itemView rather than the pressed view. Returning true consumes the
  		// long press, so no click follows it.
  		int pos = this.holder.getLayoutPosition();
  		this.adapter.itemClickListener.onItemLongClick(
  				this.holder.itemView, pos);
  		return true;
  	}
  }

  public abstract interface OnItemClickLitener {
  	public abstract void onItemClick(final View view, final int i);

  	public abstract void onItemLongClick(final View view, final int i);
  }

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
     TextView tvLiveCategory;
     TextView tvLiveTotaltime;
     final VideoFooterAdapter adapter;
     ImageView loadingIcon;
     public int viewType;
     TextView footerText;

     public ViewHolder(VideoFooterAdapter videofooteradapter, View itemView, int viewType) {
        super(itemView);
        this.adapter = videofooteradapter;
        this.viewType = viewType;
        // Only the views of the holder's own type are bound: footer holders get loadingIcon and
        // footerText, item holders get the injected fields, and the other group stays null.
        if (viewType == videofooteradapter.footerViewType) {
           this.loadingIcon = (ImageView)itemView.findViewById(2131559376);
           this.footerText = (TextView)itemView.findViewById(2131559377);
        }
        if (viewType == videofooteradapter.itemViewType) {
           ButterKnife.inject(this, itemView);
        }
     }
  }
}
