/*
 * Fills a BaseAdapter list with comments, showing each ScheduleReply.Criticism in one of two row
 * layouts. getItemViewType picks the plain comment layout when the inner Soncriticism's liveId is
 * 0, and the live-card layout otherwise. getViewTypeCount reports those two, so recycled views
 * come back with the matching holder in their tag. getView inflates or reuses the row, then fills
 * the avatar, nickname, like state and count, and a relative time; the live card also sizes its
 * image from the screen width. Taps on a row's reply area go to Callback with the row position.
 */
package tv.taldalin.sport.fragment.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.ScheduleReply;
import tv.taldalin.sport.bean.Soncriticism;
import tv.taldalin.sport.utils.DateUtil;

public class ScheduleMessageAdapter extends BaseAdapter {
    /**
     * These must stay 0 and 1, since BaseAdapter view types have to fall between 0 and
     * getViewTypeCount() minus one.
     */
    final int TYPE_CRITICISM = 0;
    final int TYPE_LIVE = 1;
    private Context context;
    /**
     * Kept by reference, not copied.
     */
    private List<ScheduleReply.Criticism> criticisms;
    private LayoutInflater inflater;
    Callback callback;

    public ScheduleMessageAdapter(Context context, List<ScheduleReply.Criticism> list, Callback callback) {
        this.context = context;
        this.criticisms = list;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return criticisms.size();
    }

    @Override
    public Object getItem(int position) {
        return criticisms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // A liveId of 0 means a plain comment row, and any other value means a live card. The
        // inner criticism and its liveId must be non-null, since the comparison unboxes liveId.
        return criticisms.get(position).getCriticism().getLiveId() == 0 ? TYPE_CRITICISM : TYPE_LIVE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Exactly one holder is filled per call, the one matching type; the other stays null.
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        int type = getItemViewType(position);
        Soncriticism sonCriticism = criticisms.get(position).getCriticism();
        sonCriticism.getLiveId().intValue();

        if (convertView == null) {

            switch (type) {
                case TYPE_CRITICISM:
                    convertView = inflater.inflate(R.layout.item_lv_common, null);
                    viewHolder1 = new ViewHolder1();

                    viewHolder1.avatar = (CircleImageView) convertView.findViewById(2131558758);
                    viewHolder1.nickname = (TextView) convertView.findViewById(R.id.tv_producer_name);
                    viewHolder1.thumbUpView = (TextView) convertView.findViewById(R.id.iv_schedule_love);
                    viewHolder1.thumbUpCount = (TextView) convertView.findViewById(R.id.tv_schedule_love_counts);
                    viewHolder1.replyLayout = (RelativeLayout)convertView.findViewById(R.id.ll_reply);
                    viewHolder1.timeText = (TextView) convertView.findViewById(R.id.tv_Schedule_Video_Time);
                    viewHolder1.contentText = (TextView) convertView.findViewById(R.id.tv_Common);

                    // The holder rides on the view's tag, so a recycled row skips the findViewById
                    // calls.
                    convertView.setTag(viewHolder1);
                    break;
                case TYPE_LIVE:
                    convertView = inflater.inflate(R.layout.item_lv_common_live, null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.avatar = (CircleImageView) convertView.findViewById(2131558758);
                    viewHolder2.nickname = (TextView) convertView.findViewById(R.id.tv_producer_name);
                    viewHolder2.thumbUpView = (TextView) convertView.findViewById(R.id.iv_schedule_love);
                    viewHolder2.thumbUpCount = (TextView) convertView.findViewById(R.id.tv_schedule_love_counts);
                    viewHolder2.replyLayout = (RelativeLayout) convertView.findViewById(R.id.ll_reply);
                    viewHolder2.timeText = (TextView) convertView.findViewById(R.id.tv_Schedule_Video_Time);
                    viewHolder2.badgeImage = (ImageView) convertView.findViewById(R.id.iv_common_live_badge);
                    viewHolder2.liveImage = (ImageView) convertView.findViewById(R.id.iv_common_live_image);
                    viewHolder2.liveTitle = (TextView) convertView.findViewById(R.id.tv_common_live_title);

                    convertView.setTag(viewHolder2);
                    break;
            }

        } else {

            // Reuse depends on the list handing back a convertView of the same type, which
            // getViewTypeCount and getItemViewType arrange, so this tag cast matches.
            switch (type) {
                case TYPE_CRITICISM:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_LIVE:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_CRITICISM:

                // A null or empty comment leaves contentText as it was.
                if (sonCriticism.getCriticismContent() != null && !sonCriticism.getCriticismContent().equals("")) {
                    viewHolder1.contentText.setText(sonCriticism.getCriticismContent());
                }

                String headPhoto = sonCriticism.getUserPhoto();
                if (headPhoto != null && !headPhoto.equals("")) {
                    // With no photo URL, any pending Picasso load into the recycled avatar is
                    // cancelled before the fallback is set, so an earlier row's image can't arrive
                    // late.
                    Picasso.with(context).load(criticisms.get(position).getCriticism().getUserPhoto()).placeholder(2130837970).error(R.drawable.icon_live_head).into(viewHolder1.avatar);
                } else {
                    Picasso.with(context).cancelRequest(viewHolder1.avatar);
                    viewHolder1.avatar.setImageResource(R.drawable.icon_live_head);
                }
                // Appending "" turns a null nickname into the text "null".
                viewHolder1.nickname.setText(sonCriticism.getUserNickName() + "");

                int thumbUpState = sonCriticism.getThumbupState();
                // Only state 0 gets the highlighted icon and a #FF5745 count; 1 and every other
                // value fall to the grey icon and #979797.
                if (thumbUpState == 0) {
                    viewHolder1.thumbUpView.setBackgroundResource(R.drawable.icon_schedule_zan);
                    viewHolder1.thumbUpCount.setTextColor(Color.parseColor("#FF5745"));
                } else if (thumbUpState == 1) {
                    viewHolder1.thumbUpView.setBackgroundResource(R.drawable.icon_schedule_zan_grey);
                    viewHolder1.thumbUpCount.setTextColor(Color.parseColor("#979797"));
                } else {
                    viewHolder1.thumbUpView.setBackgroundResource(R.drawable.icon_schedule_zan_grey);
                    viewHolder1.thumbUpCount.setTextColor(Color.parseColor("#979797"));

                }
                viewHolder1.thumbUpCount.setText(sonCriticism.getThumbupCount() + "");

                // Both times are milliseconds cut to whole seconds. getCurrentTime's string must
                // parse as a long and getCreated must be non-null, or this line throws.
                Long currentTime = Long.parseLong(DateUtil.getCurrentTime())/1000;
                Long reservedTime = sonCriticism.getCreated()/1000;
                Long timeFloat = currentTime - reservedTime;

                // Buckets: under 60 is within a minute, under 3600 is minutes, under 86400 is
                // hours, under 30 days is days, and 30 days or more is a formatted date. For
                // example, 7200 shows 2小时之前.
                if (timeFloat < 60) {
                    viewHolder1.timeText.setText("一分钟内");
                } else if (timeFloat < 3600L) {
                    viewHolder1.timeText.setText((timeFloat / 60) + "分钟之前");
                } else if (timeFloat < 86400) {
                    viewHolder1.timeText.setText((timeFloat / 3600) + "小时之前");
                } else if (timeFloat < 86400 * 30) {
                    // 86400 * 30 is 2,592,000 seconds, well inside int range; for example, 90000
                    // seconds lands here and shows 1天之前.
                    viewHolder1.timeText.setText((timeFloat / 86400) + "天之前");
                } else {
                    // From 30 days on, the created milliseconds go to DateUtil.formatDate as a
                    // string, with a null second argument.
                    viewHolder1.timeText.setText(DateUtil.formatDate(sonCriticism.getCreated() + "", null));
                }

                // A listener is attached on every bind and captures this call's position, so the
                // callback gets the position of this bind.
                viewHolder1.replyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onItemAction(v,position);
                    }
                });

                break;

            case TYPE_LIVE:

                // A missing or blank live image makes the card square and fills it with the user's
                // photo instead. The width is the screen width in pixels less 70.
                if (sonCriticism.getLiveImg() == null || sonCriticism.getLiveImg().trim().equals("")) {

                    // The cast requires liveImage to sit inside a RelativeLayout in
                    // item_lv_common_live.
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewHolder2.liveImage.getLayoutParams();
                    int width = context.getResources().getDisplayMetrics().widthPixels - 70;
                    int height = width;
                    params1.width = width;
                    params1.height = height;
                    viewHolder2.liveImage.setLayoutParams(params1);
                    Picasso.with(context).load(sonCriticism.getUserPhoto()).error(R.drawable.default_card_bg).into(viewHolder2.liveImage);

                } else {

                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewHolder2.liveImage.getLayoutParams();
                    int width = context.getResources().getDisplayMetrics().widthPixels - 70;
                    // The integer division runs first: on a 1080-pixel screen, width is 1010, 1010
                    // / 7 is 144, and height is 576.
                    int height = width / 7 * 4;
                    params1.width = width;
                    params1.height = height;
                    viewHolder2.liveImage.setLayoutParams(params1);
                    Picasso.with(context).load(sonCriticism.getLiveImg()).error(R.drawable.default_live_pic_bg).into(viewHolder2.liveImage);
                }

                String headPhoto1 = sonCriticism.getUserPhoto();
                if (headPhoto1 != null && !headPhoto1.equals("")) {
                    // The placeholder and fallback are raw resource ids, different from the
                    // comment row's.
                    Picasso.with(context).load(criticisms.get(position).getCriticism().getUserPhoto()).placeholder(2130837969).error(2130837972).into(viewHolder2.avatar);
                } else {
                    Picasso.with(context).cancelRequest(viewHolder2.avatar);
                    viewHolder2.avatar.setImageResource(2130837972);
                }
                viewHolder2.nickname.setText(sonCriticism.getUserNickName() + "");
                // The title is the nickname followed by a fixed suffix, so a null nickname reads
                // "null" here too.
                viewHolder2.liveTitle.setText(sonCriticism.getUserNickName() + "发起的直播");

                // Same like-state rule as comment rows.
                int thumbUpState1 = sonCriticism.getThumbupState();
                if (thumbUpState1 == 0) {
                    viewHolder2.thumbUpView.setBackgroundResource(R.drawable.icon_schedule_zan);
                    viewHolder2.thumbUpCount.setTextColor(Color.parseColor("#FF5745"));
                } else if (thumbUpState1 == 1) {
                    viewHolder2.thumbUpView.setBackgroundResource(R.drawable.icon_schedule_zan_grey);
                    viewHolder2.thumbUpCount.setTextColor(Color.parseColor("#979797"));
                } else {
                    viewHolder2.thumbUpView.setBackgroundResource(R.drawable.icon_schedule_zan_grey);
                    viewHolder2.thumbUpCount.setTextColor(Color.parseColor("#979797"));

                }
                viewHolder2.thumbUpCount.setText(sonCriticism.getThumbupCount() + "");

                Long currentTime1 = Long.parseLong(DateUtil.getCurrentTime())/1000;
                Long reservedTime1 = sonCriticism.getCreated()/1000;
                // Same time buckets as comment rows; for example, 150 seconds shows 2分钟之前.
                Long timeFloat1 = currentTime1 - reservedTime1;

                if (timeFloat1 < 60) {
                    viewHolder2.timeText.setText("一分钟内");
                } else if (timeFloat1 < 3600L) {
                    viewHolder2.timeText.setText((timeFloat1 / 60) + "分钟之前");
                } else if (timeFloat1 < 86400) {
                    viewHolder2.timeText.setText((timeFloat1 / 3600) + "小时之前");
                } else if (timeFloat1 < 86400 * 30) {
                    viewHolder2.timeText.setText((timeFloat1 / 86400) + "天之前");
                } else {
                    viewHolder2.timeText.setText(DateUtil.formatDate(sonCriticism.getCreated() + "", null));
                }


                viewHolder2.replyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onItemAction(v,position);
                    }
                });
                break;

        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, here 0 and 1.
        return 2;
    }


    public interface Callback {

        /**
         * position is the list index passed to getView, so callers can look the item up with
         * getItem.
         */
        public void onItemAction(View view, int position);


    }

    /**
     * Holder for comment rows, stored in the row's tag.
     */
    static class ViewHolder1  {

        // 头像
        CircleImageView avatar;
        // 昵称
        TextView nickname;
        // 点赞控件
        TextView thumbUpView;
        // 点赞数量
        TextView thumbUpCount;
        // 回复按钮
        RelativeLayout replyLayout;
        // 评价时间
        TextView timeText;
        // 评价内容
        TextView contentText;
    }

    /**
     * Holder for live-card rows, stored in the row's tag.
     */
    static class ViewHolder2 {

        // 头像
        CircleImageView avatar;
        // 昵称
        TextView nickname;
        // 点赞控件
        TextView thumbUpView;
        // 点赞数量
        TextView thumbUpCount;
        // 回复按钮
        RelativeLayout replyLayout;
        // 评价时间
        TextView timeText;
        // 直播标题
        TextView liveTitle;
        // 直播图片
        ImageView liveImage;
        // 徽章
        ImageView badgeImage;
    }
}
