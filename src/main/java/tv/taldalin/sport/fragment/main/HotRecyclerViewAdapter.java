/*
 * Feeds a RecyclerView with a list of Viewdetails rows framed by a header row at adapter position
 * 0 and a loading footer at position size+1, so a data row's index is its adapter position minus
 * one. getItemViewType maps each row's getType value to a view type, createHolder inflates the
 * matching layout, and the ViewHolder constructor looks up only the child views that type needs
 * before bindItem fills them. Rows of type 0 and 1 show a two-option vote card with percentage
 * bars, type 2 a banner, and type 3 a video cell whose inline player is shown only at
 * playingPosition. Play taps go through PlayClickListener and PlayCallback in this package, which
 * read and write playingPosition, isPlaying, handler and dataList directly, while vote taps are
 * reported through Callback.
 */
package tv.taldalin.sport.fragment.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.mediaplayer.VideoSuperPlayer;
import tv.taldalin.sport.utils.CommonUtils;
import de.hdodenhof.circleimageview.CircleImageView;

public class HotRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType; the first four match the Viewdetails.getType
     * values 0 to 3, and the same numbers are passed to the ViewHolder constructor to pick which
     * child views to look up.
     */
    final static int AVATER=0;
    final static int NO_AVATER=1;
    final static int BANNER=2;
    final static int VIDEO=3;
    final static int FOOTER=4;
    final static int HEADER = 5;
    /**
     * Adapter position (header included) of the row whose inline player is visible, or -1 when
     * none; bindItem compares it with each video row's position, and PlayClickListener and
     * PlayCallback set and clear it.
     */
    int playingPosition = -1;
    /**
     * Set to true by PlayClickListener when playback starts and back to false by PlayCallback when
     * playback stops or completes.
     */
    boolean  isPlaying;

    /**
     * Holds the animation last started by showLoading.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Switches the footer between its loading animation and its all-loaded text on the footer's
     * next bind; it does not refresh the list itself.
     */
    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    private boolean allLoaded = false;

    /**
     * Takes an adapter position, not a data index, to match in bindItem; rows only pick up the
     * change when they are rebound.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }
    /**
     * Kept by reference, so the caller's later edits to this list are what getItemCount and
     * bindItem see; the adapter must be notified after such changes.
     */
    final List<Viewdetails> dataList;
    /**
     * View handed in through setFooterView; createHolder wraps it as the HEADER row at position 0,
     * so it must be set before that row is first created.
     */
    private View footerView;
    /**
     * Receives vote taps from rows of type 0 and 1.
     */
    Callback callback;
    Context context;
    /**
     * Receives the message PlayClickListener sends when a video row starts playing.
     */
    Handler handler;
    /**
     * Scratch values rewritten by updatePercent on every vote-row bind and read right after it in
     * bindItem; they carry nothing from one row to the next.
     */
    private  int firstCount;
    private int lastCount;
    private String firstPercentText;
    private String lastPercentText;
    private int firstPercent;
    private int lastPercent;
    /**
     * The adapter and the play listeners it creates all work on these same objects.
     */
    public HotRecyclerViewAdapter(List<Viewdetails> dataList, Context context, Handler handler,Callback callback) {
        this.dataList = dataList;
        this.context = context;
        this.callback = callback;
        this.handler = handler;

    }
    /**
     * Turns the two option counts into whole-number percentages via CommonUtils.getPercentage,
     * whose result must parse as a plain float or parseFloat throws NumberFormatException. Each
     * share is rounded on its own, so firstPercent and lastPercent need not add to 100: parsed
     * values of 50.5 and 49.5 round to 51 and 50.
     */
    private void updatePercent (Viewdetails viewdetails){
        firstCount = viewdetails.getOptionFirstCount();
        lastCount = viewdetails.getOptionLastCount();
        firstPercentText = CommonUtils.getPercentage(firstCount, firstCount + lastCount);
        lastPercentText = CommonUtils.getPercentage(lastCount, firstCount + lastCount);
         firstPercent = Math.round(Float.parseFloat(firstPercentText));
        lastPercent = Math.round(Float.parseFloat(lastPercentText));
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, not even the header or footer; otherwise two extra
        // rows are added, so 3 items give a count of 5 (header, three data rows, footer).
        return dataList.size() > 0 ? dataList.size() + 2 : 0;
    }
    /**
     * Builds a ViewHolder for a view type; AVATER and NO_AVATER inflate the same layout and differ
     * only in the type recorded, and an unknown type gives null.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {

            case AVATER:
                View layoutAvater = LayoutInflater.from(parent.getContext()).inflate(R.layout.funshion_metro_style_avater, parent, false);
                holder = new ViewHolder(layoutAvater,AVATER);
                break;
            case NO_AVATER:
                View layoutWithoutAvater = LayoutInflater.from(parent.getContext()).inflate(R.layout.funshion_metro_style_avater, parent, false);
                holder = new ViewHolder(layoutWithoutAvater,NO_AVATER);
                break;
            case BANNER:
                View layoutBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_recycler_banner, parent, false);
                holder = new ViewHolder(layoutBanner,BANNER);
                break;
            case VIDEO:

                View layoutVideo = inflater.inflate(R.layout.cell_recycler_video, parent, false);
                holder = new ViewHolder(layoutVideo,VIDEO);
                break;
            case FOOTER:
                View layoutFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_recyclerview, parent, false);
                holder = new ViewHolder(layoutFooter,FOOTER);
                break;
            case HEADER:
                // The header reuses the single view from setFooterView instead of inflating one,
                // and the ViewHolder constructor looks up no children for this type.
                holder = new ViewHolder(footerView,HEADER);
                break;
            default:
                holder = null;
                break;
        }

        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every holder this adapter creates is its own ViewHolder, so the cast holds for all
            // rows.
            bindItem((ViewHolder) holder,position);
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Sets up the footer's loading views from allLoaded: when everything is loaded it shows the
     * finished text, stops any running animation and hides the spinner image; otherwise it shows
     * the loading text and starts the animation again.
     */
    public void showLoading(ViewHolder holder) {
        if (allLoaded) {
            holder.loadingText.setText("已加载全部");
            // The background is only an AnimationDrawable once the footer has been shown in its
            // loading state, so it is checked before stopping.
            if (holder.loadingImage.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) holder.loadingImage.getBackground()).stop();
            }
            holder.loadingImage.setVisibility(View.GONE);
        } else {
            holder.loadingText.setText("加载中...");
            holder.loadingImage.setVisibility(View.VISIBLE);
            // The cast on the next line requires R.drawable.loadinganimation to inflate to an
            // AnimationDrawable, or it throws ClassCastException.
            holder.loadingImage.setBackgroundResource(R.drawable.loadinganimation);
            loadingAnimation = (AnimationDrawable) holder.loadingImage.getBackground();
            loadingAnimation.start();
        }
    }


    /**
     * Fills one holder for an adapter position: position 0 (the header) is left as is, position
     * size+1 is the footer, and every other position binds dataList.get(position - 1) by its
     * getType value. For a list of 7 items, positions 1 to 7 bind items 0 to 6 and position 8 is
     * the footer.
     */
    public void bindItem(final ViewHolder holder,final int position) {
      if(position!=0) {
          // With fewer than 5 data rows the footer is hidden, so a list of 3 never shows the
          // loading row at position 4.
          if(dataList.size()<5 && (dataList.size() + 1) == position) {
              holder.itemView.setVisibility(View.GONE);//数据不足5条时隐藏loading
          } else {
              // From 5 rows up the footer is made visible, showing either the animation or the
              // all-loaded text chosen by allLoaded.
              if ((dataList.size() + 1) == position) {//position==dataList.size()+1说明这是最后一个item，要显示loading
                  showLoading(holder);//显示loading
                  holder.itemView.setVisibility(View.VISIBLE);//显示加载的loadingview
              } else {
                  // The header offset is removed here; the same position - 1 index is what the
                  // vote callback reports and what PlayClickListener reads.
                  final Viewdetails viewdetails = dataList.get(position - 1);
                  // Type values other than 0 to 3 match no case and leave the holder unchanged.
                  switch (viewdetails.getType()) {
                      case 0://item的宽高都设置为屏幕宽度
                          // The frameLayout view's params are cast to RecyclerView.LayoutParams,
                          // so that view has to be the row's root; width and height both become
                          // the screen width, making the card square, e.g. 1080 by 1080 pixels.
                          final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((RelativeLayout) holder.itemView.findViewById(R.id.frameLayout)).getLayoutParams();
                          layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;//获取屏幕宽度
                          layoutParams.height = context.getResources().getDisplayMetrics().widthPixels;
                          // 0 and 1 are the same option codes the left and right listeners report;
                          // a row holding either one shows the result panel on the result
                          // background, and any other value keeps the vote buttons visible.
                          if (viewdetails.getOption() != 0 && viewdetails.getOption() != 1) {
                              holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.contentbgcolor));
                              holder.voteLayout.setVisibility(View.VISIBLE);
                              holder.resultLayout.setVisibility(View.GONE);

                          } else {
                              holder.resultLayout.setVisibility(View.VISIBLE);
                              holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.resultbgcolor));
                              holder.voteLayout.setVisibility(View.GONE);

                          }
                          holder.optionFirstTitle.setText(viewdetails.getOptionFirst());
                          holder.optionLastTitle.setText(viewdetails.getOptionLast());
                          updatePercent(viewdetails);
                          // Each bar gets zero width and a layout weight equal to its percentage,
                          // so the parent LinearLayout shares the free width between siblings in
                          // that ratio; the height is 15 dp converted to pixels.
                          holder.firstBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, CommonUtils.dip2px(context, 15f), firstPercent));
                          holder.lastBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, CommonUtils.dip2px(context, 15f), lastPercent));
                          holder.lastBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, CommonUtils.dip2px(context, 15f), lastPercent));
                          holder.firstBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, CommonUtils.dip2px(context, 15f), firstPercent));
                          holder.firstPercentLabel.setText(firstPercent + "%");
                          // The second label is derived from the first, so the two labels add to
                          // 100 even when rounding pushes lastPercent off by one, e.g. 51 and 49
                          // rather than 51 and 50.
                          holder.lastPercentLabel.setText((100 - firstPercent) + "%");
                          holder.itemView.setLayoutParams(layoutParams);
                          holder.title.setText(viewdetails.getTitle());
                          //加载图片
                          Picasso.with(context).load("".equals(viewdetails.getImg()) ? null : viewdetails.getImg())
                                  .error(R.drawable.contentbg)
                                  .placeholder(R.drawable.contentbg)
                                  .into(holder.cover);
                          // An empty path is turned into null because Picasso rejects an empty
                          // string, while a null path just shows the placeholder; the avatar falls
                          // back to the tailor drawable and the cover to contentbg.
                          Picasso.with(context).load("".equals(viewdetails.getPhoto()) ? null : viewdetails.getPhoto())
                                  .error(R.drawable.tailor)
                                  .placeholder(R.drawable.tailor)
                                  .into(holder.avatar);
                          holder.leftOption.setText(viewdetails.getOptionFirst());
                          holder.rightOption.setText(viewdetails.getOptionLast());
                          holder.title.setText(viewdetails.getTitle());
                          holder.nickName.setText(viewdetails.getNickName());
                          //添加选择监听事件
                          holder.leftOption.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                   // Reports the data index, not the adapter position, with 0 for
                                   // the left option; the right button reports 1. Listeners are
                                   // replaced on every bind, so a recycled holder reports its
                                   // current row.
                                   callback.onItemClick(v,position-1,0);
                              }
                          });
                          holder.rightOption.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  callback.onItemClick(v,position-1,1);
                              }
                          });
                          break;

                      // Type 1 binds exactly like type 0, into the same layout and the same child
                      // views.
                      case 1:
                          final RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) ((RelativeLayout) holder.itemView.findViewById(R.id.frameLayout)).getLayoutParams();
                          layoutParams1.width = context.getResources().getDisplayMetrics().widthPixels;//获取屏幕宽度
                          layoutParams1.height = context.getResources().getDisplayMetrics().widthPixels;
                          if (viewdetails.getOption() != 0 && viewdetails.getOption() != 1) {
                              holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.contentbgcolor));
                              holder.voteLayout.setVisibility(View.VISIBLE);
                              holder.resultLayout.setVisibility(View.GONE);

                          } else {
                              holder.resultLayout.setVisibility(View.VISIBLE);
                              holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.resultbgcolor));
                              holder.voteLayout.setVisibility(View.GONE);

                          }
                          holder.optionFirstTitle.setText(viewdetails.getOptionFirst());
                          holder.optionLastTitle.setText(viewdetails.getOptionLast());
                          updatePercent(viewdetails);
                          holder.firstBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, CommonUtils.dip2px(context, 15f), firstPercent));
                          holder.lastBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, CommonUtils.dip2px(context, 15f), lastPercent));
                          holder.lastBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, CommonUtils.dip2px(context, 15f), lastPercent));
                          holder.firstBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, CommonUtils.dip2px(context, 15f), firstPercent));
                          holder.firstPercentLabel.setText(firstPercent + "%");
                          holder.lastPercentLabel.setText((100 - firstPercent) + "%");
                          holder.itemView.setLayoutParams(layoutParams1);
                          holder.title.setText(viewdetails.getTitle());
                          //加载图片
                          Picasso.with(context).load("".equals(viewdetails.getImg()) ? null : viewdetails.getImg())
                                  .error(R.drawable.contentbg)
                                  .placeholder(R.drawable.contentbg)
                                  .into(holder.cover);
                          Picasso.with(context).load("".equals(viewdetails.getPhoto()) ? null : viewdetails.getPhoto())
                                  .error(R.drawable.tailor)
                                  .placeholder(R.drawable.tailor)
                                  .into(holder.avatar);
                          holder.leftOption.setText(viewdetails.getOptionFirst());
                          holder.rightOption.setText(viewdetails.getOptionLast());
                          holder.title.setText(viewdetails.getTitle());
                          holder.nickName.setText(viewdetails.getNickName());
                          //添加选择监听事件
                          holder.leftOption.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  callback.onItemClick(v,position-1,0);
                              }
                          });
                          holder.rightOption.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  callback.onItemClick(v,position-1,1);
                              }
                          });
                          break;
                      // Banner rows only set a title and an image, falling back to the tailor
                      // drawable when the image is missing.
                      case 2:
                          holder.bannerTitle.setText(viewdetails.getTitle());
                          Picasso.with(context).load("".equals(viewdetails.getImg()) ? null : viewdetails.getImg())
                                  .error(R.drawable.tailor)
                                  .placeholder(R.drawable.tailor)
                                  .into(holder.bannerImage);
                          break;
                      case 3:
                          // The video frame's params object is changed in place to the full screen
                          // width and a 16:9 height.
                          RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams)holder.videoLayout.getLayoutParams();

                          layoutParams2.width = context.getResources().getDisplayMetrics().widthPixels;//获取屏幕宽度
                          // Integer division runs first, so a 1080-pixel width gives 1080 / 16 =
                          // 67, times 9 = 603, a little below the exact 607.5.
                          layoutParams2.height = context.getResources().getDisplayMetrics().widthPixels / 16 * 9;
                          //加载图片
                          Picasso.with(context).load("".equals(viewdetails.getImg()) ? null : viewdetails.getImg())
                                  .error(R.drawable.contentbg)
                                  .placeholder(R.drawable.contentbg)
                                  .into(holder.videoCover);
                          // Only the row whose adapter position equals playingPosition keeps its
                          // player visible; every other video row, including a recycled holder
                          // that last showed the playing row, hides and closes its player.
                          if (playingPosition == position) {//正在播放的item显示播放器
                                holder.videoPlayer.setVisibility(View.VISIBLE);
                          } else {
                              holder.videoPlayer.setVisibility(View.GONE);
                              holder.videoPlayer.close();
                          }
                          holder.videoTitle.setText(viewdetails.getTitle());
                          // The play button is shown again on every bind; PlayClickListener hides
                          // it when playback starts.
                          holder.playButton.setVisibility(View.VISIBLE);
                          // A new listener per bind captures this holder's play button, player and
                          // adapter position.
                          holder.playButton.setOnClickListener(new PlayClickListener(this,holder.playButton,holder.videoPlayer,position));
                          break;
                  }
            }
        }
     }
    }
    @Override
    public int getItemViewType(int position) {
        // Checks the footer first, then the header, then maps getType 0 to 3 of
        // dataList.get(position - 1) to AVATER, NO_AVATER, BANNER and VIDEO; any other type falls
        // through to RecyclerView.Adapter's default of 0, which equals AVATER.
        return position == dataList.size()+1?FOOTER:(position == 0? HEADER: (dataList.get(position-1).getType() == 0 ? AVATER :
                (dataList.get(position-1).getType() == 1 ? NO_AVATER :
                        (dataList.get(position-1).getType() == 2 ? BANNER :
                                (dataList.get(position-1).getType() == 3 ? VIDEO :
                                        super.getItemViewType(position))))));
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder, which returns null for a view type it does not know.
        return createHolder(parent,viewType);
    }

    /**
     * Implemented by the owner to learn which vote option was tapped on which row.
     */
    public interface Callback {

        /**
         * position is the index into dataList, and option is 0 for the first choice or 1 for the
         * last.
         */
        public void onItemClick(View view,int position,int option);

    }

    /**
     * Holds child views for every row kind; only the fields for the type given to the constructor
     * are filled, and the rest stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nickName;
        ImageView cover;
        TextView title;
        TextView leftOption;
        TextView rightOption;
        LinearLayout voteLayout;
        RelativeLayout contentLayout;
        RelativeLayout resultLayout;
        TextView optionFirstTitle;
        TextView optionLastTitle;
        TextView firstPercentLabel;
        TextView lastPercentLabel;
        private LinearLayout progressLayout;
        private RelativeLayout barContainer;
        TextView firstBarLeft;
        TextView lastBarLeft;
        TextView lastBarRight;
        TextView firstBarRight;
        private TextView leftHint;
        private TextView rightHint;
        //banner的属性
        ImageView bannerImage;
        TextView bannerTitle;

        //video的属性
        RelativeLayout videoLayout;
        ImageView videoCover;
        ImageView playButton;
        VideoSuperPlayer videoPlayer;
        TextView videoTitle;


        TextView loadingText;
        ImageView loadingImage;

        /**
         * type is the adapter's view type: 0 and 1 look up the same vote-card views, 2 the banner,
         * 3 the video cell, 4 the footer's loading views, and 5 (HEADER) or any other value none.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case 0:
                    avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
                    nickName = (TextView) itemView.findViewById(R.id.tv_user_name);
                    cover = (ImageView) itemView.findViewById(R.id.iv_topic_iamge);
                    title = (TextView) itemView.findViewById(R.id.tv_title);
                    leftOption = (TextView)itemView.findViewById(R.id.tv_left_option);
                    rightOption = (TextView) itemView.findViewById(R.id.tv_right_option);
                    voteLayout = (LinearLayout)itemView.findViewById(R.id.ll_result_result_container);
                    contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content_container);
                    resultLayout = (RelativeLayout) itemView.findViewById(R.id.rl_result_container);

                    optionFirstTitle = (TextView) itemView.findViewById(R.id.tv_first_option);
                    optionLastTitle = (TextView) itemView.findViewById(R.id.tv_last_option);
                    firstPercentLabel = (TextView) itemView.findViewById(R.id.tv_first_percent);
                    lastPercentLabel = (TextView) itemView.findViewById(R.id.tv_last_percent);
                    progressLayout = (LinearLayout) itemView.findViewById(R.id.ll_progress_container);
                    resultLayout = (RelativeLayout) itemView.findViewById(R.id.rl_result_container);
                    barContainer = (RelativeLayout) itemView.findViewById(R.id.rl_progress_container);
                    firstBarLeft = (TextView) itemView.findViewById(R.id.tv_first_bar_left);
                    lastBarLeft = (TextView) itemView.findViewById(R.id.tv_last_bar_left);
                    lastBarRight = (TextView) itemView.findViewById(R.id.tv_last_bar_right);
                    firstBarRight = (TextView) itemView.findViewById(R.id.tv_first_bar_right);
                    leftHint = (TextView) itemView.findViewById(R.id.tv_left_hint_text);
                    rightHint = (TextView) itemView.findViewById(R.id.tv_right_hint_text);

                    break;
                case 1:
                    avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
                    nickName = (TextView) itemView.findViewById(R.id.tv_user_name);
                    cover = (ImageView) itemView.findViewById(R.id.iv_topic_iamge);
                    title = (TextView) itemView.findViewById(R.id.tv_title);
                    leftOption = (TextView)itemView.findViewById(R.id.tv_left_option);
                    rightOption = (TextView) itemView.findViewById(R.id.tv_right_option);
                    voteLayout = (LinearLayout)itemView.findViewById(R.id.ll_result_result_container);
                    contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content_container);
                    resultLayout = (RelativeLayout) itemView.findViewById(R.id.rl_result_container);

                    optionFirstTitle = (TextView) itemView.findViewById(R.id.tv_first_option);
                    optionLastTitle = (TextView) itemView.findViewById(R.id.tv_last_option);
                    firstPercentLabel = (TextView) itemView.findViewById(R.id.tv_first_percent);
                    lastPercentLabel = (TextView) itemView.findViewById(R.id.tv_last_percent);
                    progressLayout = (LinearLayout) itemView.findViewById(R.id.ll_progress_container);
                    resultLayout = (RelativeLayout) itemView.findViewById(R.id.rl_result_container);
                    barContainer = (RelativeLayout) itemView.findViewById(R.id.rl_progress_container);
                    firstBarLeft = (TextView) itemView.findViewById(R.id.tv_first_bar_left);
                    lastBarLeft = (TextView) itemView.findViewById(R.id.tv_last_bar_left);
                    lastBarRight = (TextView) itemView.findViewById(R.id.tv_last_bar_right);
                    firstBarRight = (TextView) itemView.findViewById(R.id.tv_first_bar_right);
                    leftHint = (TextView) itemView.findViewById(R.id.tv_left_hint_text);
                    rightHint = (TextView) itemView.findViewById(R.id.tv_right_hint_text);
                    break;
                case 2:
                    bannerImage = (ImageView) itemView.findViewById(R.id.banner_iv);
                    bannerTitle = (TextView) itemView.findViewById(R.id.banner_text);
                    break;
                case 3:
                    videoLayout = (RelativeLayout) itemView.findViewById(R.id.fl_video_layout);
                    videoPlayer = (VideoSuperPlayer) itemView.findViewById(R.id.vp_video_player);
                    videoCover = (ImageView) itemView.findViewById(R.id.iv_video_iamge);
                    playButton = (ImageView) itemView.findViewById(R.id.iv_play_button);
                    videoTitle = (TextView) itemView.findViewById(R.id.tv_video_text);
                    break;
                case 4:
                    loadingImage = (ImageView) itemView.findViewById(R.id.loading_iv);
                    loadingText = (TextView) itemView.findViewById(R.id.loading_text);
                    break;
            }
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
