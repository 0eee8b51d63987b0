/*
 * Renders Live entries as fixed-size cards for a grid or list. Each card shows cover, avatar,
 * title and nickname, and the other sections switch with the entry's state. State 1 shows the
 * audience count, state 0 shows the reserve time and a subscribe button, and state 3 shows a
 * replay badge styled by group id. Card height follows a 16:9 ratio of the width given to the
 * constructor. A tap on the subscribe icon passes the live id and subscription id to
 * OnItemButtonClickListener.
 */
package tv.taldalin.sport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.DateUtil;

/**
 * 直播列表适配器
 */
public class IsMineAdapter extends BaseAdapter {

private static final Integer[] placeholderIcons = {R.drawable.backgroud_one,R.drawable.backgroud_two};

    IsMineAdapter.OnItemButtonClickListener buttonListener;
    List<Live> lives;
    /**
     * Card width in pixels; getView derives the card height from it on every bind.
     */
    private int itemWidth;
    private Context context;
    private LayoutInflater inflater;

    public interface OnItemButtonClickListener {

        /**
         * subscribeId is the entry's getSubscibeId value. In getView, 0 and non-zero values pick
         * different icons and count colours.
         */
        void onButtonClick(View v, int position, int liveId, int subscribeId);


    }

    /**
     * The view's current layout params are cast to RelativeLayout.LayoutParams, so the view must
     * already sit in a RelativeLayout.
     */
    public void setItemSize(View item, int itemWidth, int mItemHeight) {

        RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
        itemParams.width = itemWidth;
        itemParams.height = mItemHeight;
        item.setLayoutParams(itemParams);
    }

    /**
     * Replaces the list reference without notifying; the grid shows the new entries once the
     * adapter is notified.
     */
    public void setLives(List<Live> lives) {
        this.lives = lives;
        if (this.lives.size() > 0) {
        }
    }

    @Override
    public int getCount() {
        return lives.size();
    }

    @Override
    public Object getItem(int i) {
        return lives.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the live entry's liveId rather than its position.
        return lives.get(position).getLiveId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // final lets the subscribe click listener reach this row's holder.
        final ScheduleHolder holder;

        if (convertView == null) {
            holder = new ScheduleHolder();

            convertView = inflater.inflate(R.layout.is_mine_grid_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.is_mine_grid_item_ll);
            holder.title = (TextView) convertView.findViewById(R.id.topName);
            holder.nickname = (TextView) convertView.findViewById(R.id.user_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_num);
            holder.dateText = (TextView) convertView.findViewById(R.id.time_date);
            holder.liveStatusLayout = (RelativeLayout) convertView.findViewById(R.id.item_live_frame_rl);
            holder.replayLayout = (RelativeLayout) convertView.findViewById(R.id.replayLayout);
            holder.subscribeButton = (RelativeLayout) convertView.findViewById(R.id.subscribe_button);
            holder.subscribeLabel = (TextView) convertView.findViewById(R.id.tv_dvd_number);
            holder.audienceCount = (TextView) convertView.findViewById(R.id.tv_num);
            holder.subscribeCount = (TextView) convertView.findViewById(R.id.appointment_number);
            holder.cover = (ImageView) convertView.findViewById(R.id.note_img);
            holder.subscribeIcon = (ImageView) convertView.findViewById(R.id.icon_appointment);
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_portrait);
            holder.audienceIcon = (ImageView) convertView.findViewById(R.id.icon_visit);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.roomStatusIcon);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_room_type);
            convertView.setTag(holder);
        } else {

            // A reused row drops the subscribe icon and hides the subscribe button, so these do
            // not carry over from an upcoming entry into a row of another state.
            holder = (ScheduleHolder) convertView.getTag();
            holder.subscribeIcon.setImageDrawable(null);
            holder.subscribeButton.setVisibility(View.GONE);
        }


        // State 1 shows the live frame with the audience count and hides every reservation and
        // replay section.
        if (lives.get(position).getState() == 1) {
            /*直播中*/
            holder.liveStatusLayout.setVisibility(View.VISIBLE);
            holder.subscribeButton.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.GONE);
            holder.replayLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.audienceCount.setText(String.valueOf(lives.get(position).getAudience()));
        } else if (lives.get(position).getState() == 0) {
            /*未开始*/
            holder.replayLayout.setVisibility(View.GONE);
            holder.liveStatusLayout.setVisibility(View.GONE);
            holder.subscribeButton.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            //预约状态
            if (lives.get(position).getSubscibeId() == 0) {
                holder.subscribeCount.setTextColor(Color.WHITE);
                holder.subscribeIcon.setImageResource(R.drawable.xuanze);
            } else {
                holder.subscribeCount.setTextColor(Color.parseColor("#B90B0E"));
                holder.subscribeIcon.setImageResource(R.drawable.subscribe);
            }
            holder.subscribeCount.setText(lives.get(position).getSubscibes() + "");
            // Ids are read from the list when the tap happens, not when the row is bound.
            holder.subscribeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //预约操作
                    buttonListener.onButtonClick(holder.subscribeButton, position, lives.get(position).getLiveId(), lives.get(position).getSubscibeId());


                }
            });
        } else if (lives.get(position).getState() == 3) {
            // State 3 compares the group id as a string and handles only "8", "9" and "10". Any
            // other id leaves the sections as the reset left them. A null group id would fail in
            // equals.
            if (lives.get(position).getGroupid().equals("8")) {

                holder.replayLayout.setVisibility(View.VISIBLE);
                holder.subscribeButton.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.GONE);
                holder.liveStatusLayout.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.GONE);
                holder.subscribeLabel.setTextColor(Color.WHITE);
                holder.subscribeLabel.setText(String.valueOf(lives.get(position).getSubscibes()));
                holder.statusIcon.setImageResource(R.drawable.go_style);
                holder.statusText.setVisibility(View.GONE);
            } else if (lives.get(position).getGroupid().equals("9")) {
                holder.replayLayout.setVisibility(View.VISIBLE);
                holder.subscribeButton.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.GONE);
                // The earlier GONE calls are overridden here, so groups "9" and "10" end with time
                // and date visible.
                holder.timeText.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.subscribeLabel.setTextColor(Color.parseColor("#B90B0E"));
                holder.subscribeLabel.setText(String.valueOf(lives.get(position).getSubscibes()));
                holder.liveStatusLayout.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.b_style);
            } else if (lives.get(position).getGroupid().equals("10")) {
                holder.replayLayout.setVisibility(View.VISIBLE);
                holder.subscribeButton.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.subscribeLabel.setTextColor(Color.WHITE);
                holder.subscribeLabel.setText(String.valueOf(lives.get(position).getSubscibes()));
                holder.liveStatusLayout.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.bm_style);
            }

        }

        /*昵称、头像、时间、标题*/
        String avatar = lives.get(position).getPhoto();
        String note = lives.get(position).getImg();
        // A null or empty avatar URL cancels any pending load and shows the default header.
        if (avatar != null && !avatar.equals("")) {
            Picasso.with(context).load(avatar).placeholder(R.drawable.default_header).error(R.drawable.user).into(holder.avatar);
        } else {
            Picasso.with(context).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.default_header);
        }
        if (note != null && !note.equals("")) {
            // The cover is scaled to 422x235, with not_img shown while loading and on error.
            Picasso.with(context).load(note).placeholder(R.drawable.not_img).error(R.drawable.not_img).resize(422, 235).into(holder.cover);
        } else {
            Picasso.with(context).cancelRequest(holder.cover);
            holder.cover.setImageResource(R.drawable.not_img);
        }
        holder.title.setText(lives.get(position).getTitle());
        // When the reserved time and the current time format to the same string, the label "今天"
        // ("today") replaces the date.
        String time = DateUtil.formatDateWithWeek(lives.get(position).getReserved());
        String nowTime = DateUtil.formatDateWithWeek(System.currentTimeMillis());
        if (nowTime.equals(time)) {
            time = "今天";
        }
        holder.timeText.setText(time);
        // timeText receives the formatDateWithWeek result and dateText receives the formatTime
        // result.
        holder.dateText.setText(DateUtil.formatTime(lives.get(position).getReserved()));
        holder.nickname.setText(lives.get(position).getNickName());
        // Integer division runs first. A width of 500 gives 500 / 16 = 31, and 31 * 9 = 279,
        // slightly less than an exact 16:9 height of 281.
        setItemSize(holder.container, itemWidth, (itemWidth / 16) * 9);

        return convertView;
    }

    class ScheduleHolder {

        LinearLayout container;
        RelativeLayout liveStatusLayout,replayLayout;
        RelativeLayout subscribeButton;
        ImageView avatar;
        ImageView cover;
        TextView title, nickname, timeText, dateText,audienceCount,subscribeCount,subscribeLabel,statusText;
        ImageView subscribeIcon,audienceIcon,statusIcon;
    }

    /**
     * The list is held by reference, and the inflater is built once here for use in every getView.
     */
    public IsMineAdapter(Context context, List<Live> lives, OnItemButtonClickListener buttonListener, int itemWidth) {

        this.context = context;
        this.lives = lives;
        this.buttonListener = buttonListener;
        this.itemWidth = itemWidth;
        this.inflater = LayoutInflater.from(context);
    }

}
