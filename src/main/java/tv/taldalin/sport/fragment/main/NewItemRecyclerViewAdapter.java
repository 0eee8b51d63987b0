/*
 * Binds a list of Viewdetails records into a RecyclerView feed that always ends in one extra
 * footer row, which shows either a loading spinner or an all-loaded message. Each item row is
 * either a live-stream entry (type 4) or a vote (type 0 or 1). A vote row's two bars are sized by
 * vote share through computePercentages, which writes into adapter fields shared by every bind.
 * Option and delete buttons report to the Callback with codes 0, 1 and 3, and whole-row clicks go
 * to the OnItemClickLitener when one is set. setLoadedAll only changes the footer when that row is
 * next bound.
 */
package tv.taldalin.sport.fragment.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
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
import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.DateUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;

public class NewItemRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Scratch values overwritten by computePercentages on every vote bind; after a bind they
     * describe the last row bound, not any particular row.
     */
    private String firstPercentString;
    private String lastPercentString;
    private int firstCount;
    private int lastCount;
    private int firstPercent;
    private int lastPercent;
    NewItemRecyclerViewAdapter.Callback callback;
    /**
     * Codes returned by getItemViewType; ViewHolder uses them to choose which child views to look
     * up.
     */
    static int viewTypeItem = 1;
    static int viewTypeFooter = 2;
    OnItemClickLitener itemClickListener;
    private String currentUserId;
    /**
     * Set by setLoadedAll and read by updateFooter to choose the end message over the spinner.
     */
    private boolean loadedAll = false;
    private final List<Viewdetails> data;
    private Context context;
    /**
     * Holds the animation most recently started on a footer.
     */
    private AnimationDrawable loadingAnimation;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // 计算两个选项各自所占的百分比
    private void computePercentages() {
        // Both strings go through Float.parseFloat below, so getPercentage must return a plain
        // number string with no percent sign.
        this.firstPercentString = CommonUtils.getPercentage(this.firstCount, this.firstCount + this.lastCount);
        this.lastPercentString = CommonUtils.getPercentage(this.lastCount, this.firstCount + this.lastCount);
        // Math.round turns the float into an int, for example 33.3 becomes 33 and 66.7 becomes 67;
        // these ints are used both as bar weights and as the shown percentage text.
        this.firstPercent = Math.round(Float.parseFloat(this.firstPercentString));
        this.lastPercent = Math.round(Float.parseFloat(this.lastPercentString));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView loadingImage;
        TextView loadingText, nickName, titleText, topFirstOption, topLastOption, firstOptionButton, lastOptionButton,
                deleteButton, firstPercentText, lastPercentText, timeText, actionText, firstBarBottom, lastBarBottom, lastBarTop, firstBarTop;
        CircleImageView avatar;
        ImageView pictureImage;
        LinearLayout singleOptionBar;
        RelativeLayout voteLayout, twoOptionBar;

        public int viewType;

        /**
         * Views are looked up only for the matching type, so a footer holder has null item fields
         * and an item holder has null loading fields.
         */
        public ViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            if (viewType == viewTypeFooter) {//底部loading条
                loadingImage = (ImageView) view.findViewById(R.id.loading_imageView);
                loadingText = (TextView) view.findViewById(R.id.loading_text_view);
            }

            if (viewType == viewTypeItem) {//子项
                avatar = (CircleImageView) view.findViewById(R.id.avatar);
                nickName = (TextView) view.findViewById(R.id.text_nick_name);
                pictureImage = (ImageView) view.findViewById(R.id.picture_image_view);
                titleText = (TextView) view.findViewById(R.id.text_title);

                // 上面两个选项
                topFirstOption = (TextView) view.findViewById(R.id.text_top_left_option);
                topLastOption = (TextView) view.findViewById(R.id.text_top_right_option);
                singleOptionBar = (LinearLayout) view.findViewById(R.id.single_bar);
                twoOptionBar = (RelativeLayout) view.findViewById(R.id.text_bars);
                voteLayout = (RelativeLayout) view.findViewById(R.id.layout_vote);

                // 两个选项的视图
                // 条
                firstBarTop = (TextView) view.findViewById(R.id.text_bar_left_top);
                lastBarTop = (TextView) view.findViewById(R.id.text_bar_right_top);
                lastBarBottom = (TextView) view.findViewById(R.id.text_bar_right_bottom);
                firstBarBottom = (TextView) view.findViewById(R.id.text_bar_left_bottom);
                firstOptionButton = (TextView) view.findViewById(R.id.text_bottom_left_option);
                lastOptionButton = (TextView) view.findViewById(R.id.text_bottom_right_option);
                // 百分比
                firstPercentText = (TextView) view.findViewById(R.id.text_top_left_percent);
                lastPercentText = (TextView) view.findViewById(R.id.text_top_right_percent);

                deleteButton = (TextView) view.findViewById(R.id.text_delete_tag);
                timeText = (TextView) view.findViewById(R.id.text_time);
                actionText = (TextView) view.findViewById(R.id.text_action);

            }

        }

    }

    public NewItemRecyclerViewAdapter(List<Viewdetails> data, Context context, NewItemRecyclerViewAdapter.Callback callback) {
        this.data = data;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // One more than the record count, for the footer; an empty list still reports one row.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last record is the footer; with 10 records, positions 0
        // to 9 are items and position 10 is the footer.
        return (position == data.size()) ? viewTypeFooter : viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    /**
     * Any view type other than the two codes returns null. Item rows get this adapter as their
     * click listener, whose onClick does nothing; bindItemHolder replaces it when an item listener
     * is set.
     */
    public ViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line_local_cathedral, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, viewTypeItem);

        } else if (viewType == viewTypeFooter) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, parent, false);
            holder = new ViewHolder(view, viewTypeFooter);
        }
        return holder;
    }

    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Pass only footer holders, because loadingText and loadingImage are looked up only for that
     * type. When loadedAll is true, the spinner is stopped and hidden.
     */
    public void updateFooter(ViewHolder holder) {
        if (loadedAll) {
            holder.loadingText.setText("已加载全部");
            // The instanceof check means stop is called only when the current background really is
            // an animation.
            if (holder.loadingImage.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) holder.loadingImage.getBackground()).stop();
            }
            holder.loadingImage.setVisibility(View.GONE);
        } else {
            holder.loadingText.setText("加载中...");
            holder.loadingImage.setVisibility(View.VISIBLE);
            // The background is reset before starting, and the cast requires loading_for_viewpage
            // to be an animation drawable.
            holder.loadingImage.setBackgroundResource(R.drawable.loading_for_viewpage);
            loadingAnimation = (AnimationDrawable) holder.loadingImage.getBackground();
            loadingAnimation.start();

        }
    }

    public void bindItemHolder(final ViewHolder holder, final int position) {
        // With fewer than 5 records the footer is hidden entirely, so 3 records show neither a
        // spinner nor an end message; from 5 records on it shows the loadedAll state.
        if (position == data.size() && holder.viewType == viewTypeFooter) {
            if (data.size() < 5) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                updateFooter(holder);
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
        if (position != data.size() && holder.viewType == viewTypeItem) {
            Viewdetails viewdetails = data.get(position);

            // The stored user id is read from shared preferences on every item bind; the delete
            // button appears only when it equals the record's user id.
            currentUserId = (String) SharedPreferencesUtils.getParam(context, "userInfo", "userId", (Object) "");

            // Appending "" turns getUserId into its string form so it can be compared with the
            // stored string id.
            if (currentUserId.equals(viewdetails.getUserId() + "")) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            holder.firstOptionButton.setText(viewdetails.getOptionFirst());
            holder.lastOptionButton.setText(viewdetails.getOptionLast());
            // The record is stored as the row's tag so code holding the view can get the record
            // back.
            holder.itemView.setTag(viewdetails);
            //获取投票的类型
            int type = viewdetails.getType();
            // Type 4 hides every vote layout; types 0 and 1 show the vote layout; any other type
            // goes through neither branch, so those views keep whatever state the recycled holder
            // last had.
            if (type == 4) {//直播
                holder.twoOptionBar.setVisibility(View.GONE);
                holder.singleOptionBar.setVisibility(View.GONE);
                holder.voteLayout.setVisibility(View.GONE);
                holder.nickName.setText(viewdetails.getNickName());
                holder.actionText.setText("发起一个直播");
                // Both values are parsed as longs and divided by 1000 before subtracting, and the
                // ranges below treat the difference as seconds.
                Long sysTime = Long.parseLong(DateUtil.getCurrentTime()) / 1000;
                Long creTime = Long.parseLong(viewdetails.getCreated()) / 1000;
                Long time = sysTime - creTime;
                // Ranges: under 60, under 3600 in minutes, under 86400 in hours, under 2592000 (30
                // days) in days, otherwise a formatted date; a difference of 7300 falls in the
                // hour range and shows 2, because 7300 / 3600 is 2 in integer division.
                if (time < 60) {
                    holder.timeText.setText("一分钟内");
                } else if (60 <= time && time < 3600) {
                    holder.timeText.setText((time / 60) + "分钟之前");//1分钟~60分钟
                } else if (3600 <= time && time < 86400) {
                    holder.timeText.setText((time / 3600) + "小时之前");//1-24小时
                } else if (86400 <= time && time < 2592000) {
                    holder.timeText.setText((time / 86400) + "天之前");//1-30天
                } else if (time >= 2592000) {
                    holder.timeText.setText(DateUtil.formatDate(viewdetails.getCreated() + "", null));
                }
            } else if (type == 0 || type == 1) {
                holder.voteLayout.setVisibility(View.VISIBLE);
                // Any option value other than 2 uses the two-option bar with 16 dp bars and
                // percentage labels; option 2 uses the single bar with 10 dp bars and no
                // percentage text.
                if (viewdetails.getOption() != 2) {
                    holder.twoOptionBar.setVisibility(View.VISIBLE);
                    holder.singleOptionBar.setVisibility(View.GONE);
                    //获取每个选项的投票数
                    firstCount = viewdetails.getOptionFirstCount();
                    lastCount = viewdetails.getOptionLastCount();

                    //计算投票数对应的百分比
                    computePercentages();
                    //按百分比设置条的宽度权重
                    holder.firstBarTop.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(context, 16), firstPercent));
                    holder.lastBarTop.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(context, 16), lastPercent));
                    holder.lastBarBottom.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(context, 16), lastPercent));
                    holder.firstBarBottom.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(context, 16), firstPercent));
                    holder.firstPercentText.setText(firstPercent + "%");
                    holder.lastPercentText.setText(lastPercent + "%");

                } else {
                    holder.twoOptionBar.setVisibility(View.GONE);
                    holder.singleOptionBar.setVisibility(View.VISIBLE);
                    //获取每个选项的投票数
                    firstCount = viewdetails.getOptionFirstCount();
                    lastCount = viewdetails.getOptionLastCount();
                    // Bars are resized only when both counts are nonzero; otherwise they keep the
                    // layout params a recycled holder already had.
                    if (firstCount != 0 && lastCount != 0) {
                        //计算投票数对应的百分比
                        computePercentages();
                        //按百分比设置条的宽度权重
                        holder.firstBarTop.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(context, 10), firstPercent));
                        holder.lastBarTop.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(context, 10), lastPercent));
                        holder.lastBarBottom.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(context, 10), lastPercent));
                        holder.firstBarBottom.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(context, 10), firstPercent));
                    }
                }
                // Same time ranges as the live-stream branch, with slightly different suffix text.
                Long sysTime = Long.parseLong(DateUtil.getCurrentTime()) / 1000;
                Long creTime = Long.parseLong(viewdetails.getCreated()) / 1000;
                Long time = sysTime - creTime;
                if (time < 60) {
                    holder.timeText.setText("一分钟内");
                } else if (60 <= time && time < 3600) {
                    holder.timeText.setText((time / 60) + "分钟前");//1分钟~60分钟
                } else if (3600 <= time && time < 86400) {
                    holder.timeText.setText((time / 3600) + "小时前");//1-24小时
                } else if (86400 <= time && time < 2592000) {
                    holder.timeText.setText((time / 86400) + "天前");//1-30天
                } else if (time >= 2592000) {
                    holder.timeText.setText(DateUtil.formatDate(viewdetails.getCreated() + "", null));
                }
                holder.topFirstOption.setText(viewdetails.getOptionFirst());
                holder.topLastOption.setText(viewdetails.getOptionLast());
                holder.nickName.setText(viewdetails.getNickName());
                holder.actionText.setText("发起的投票");
            }

            //加载头像 (Picasso rejects an empty path; null shows the placeholder instead)
            Picasso.with(context).load("".equals(viewdetails.getPhoto()) ? null : viewdetails.getPhoto()).error(R.mipmap.list_default_header).placeholder(2130838009).into(holder.avatar);
            // When img is the string "0", the photo path is loaded into the picture view and the
            // view is made visible; for any other value the img path is loaded and the view's
            // visibility is left unchanged.
            if (viewdetails.getImg().equals("0")) {
                Picasso.with(context).load("".equals(viewdetails.getPhoto()) ? null : viewdetails.getPhoto()).error(R.mipmap.tag_game_photo).placeholder(R.mipmap.tag_game_photo).into(holder.pictureImage);
                holder.pictureImage.setVisibility(View.VISIBLE);
            } else {
                Picasso.with(context).load("".equals(viewdetails.getImg()) ? null : viewdetails.getImg()).error(R.mipmap.tag_game_photo).placeholder(R.mipmap.tag_game_photo).into(holder.pictureImage);
            }
            holder.titleText.setText(viewdetails.getTitle());

            // These listeners capture the position at bind time, so they report that index even if
            // items move without a rebind.
            holder.firstOptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onOptionClick(v, position, 0);//第一个选项对应的id是0
                }
            });

            holder.lastOptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onOptionClick(v, position, 1);//第二个选项对应的id是1
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onOptionClick(v, position, 3);//删除按钮对应的id是3
                }
            });

        }
        // Whole-row listeners are attached to footer rows as well, and they read getLayoutPosition
        // at click time instead of the position captured at bind time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire on release.
                    return true;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    /**
     * Only stores the flag; the footer shows the change only after it is bound again.
     */
    public void setLoadedAll(boolean b) {
        this.loadedAll = b;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Scales dp by the display density and adds 0.5 before truncating, which rounds to nearest; 10
     * dp at density 1.75 gives 17.5 + 0.5 = 18 px.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5f);
    }

    public interface Callback {
        /**
         * Receives the bind-time position and the fixed code set by the tapped button's listener.
         */
        void onOptionClick(View view, int position, int option);
    }

}
