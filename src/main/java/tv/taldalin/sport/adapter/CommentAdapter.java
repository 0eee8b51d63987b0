/*
 * Shows live-room chat comments as styled bubbles, with the bubble colour and nickname visibility
 * chosen by comment type. Data changes and scrolling go through one Handler: refresh() queues
 * message 0 to notify the list, then message 1 to scroll to the newest comment. The hosting
 * Activity, cast from the constructor's context, decides which ListView gets scrolled. addComment
 * only appends to the shared list, so new rows appear after refresh(). Taps on an avatar report
 * the row position to the Callback.
 */
package tv.taldalin.sport.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.PlayBackActivity;
import tv.taldalin.sport.activity.ShowLiveActivity;
import tv.taldalin.sport.activity.WatchLiveActivity;
import tv.taldalin.sport.bean.VideoCommits;

/**
 * 直播互动消息适配器
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * messages run on that thread one after another.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // what 0 redraws rows, what 1 scrolls to the last comment, and what 2 jumps to the
            // position in arg1.
            switch (msg.what) {

                case 0:
                    /*刷新聊天记录*/
                    notifyDataSetChanged();
                    break;
                case 1:
                    /*滚动聊天记录*/
                    if (activity instanceof ShowLiveActivity) {
                        /*主播*/
                        ListView listView = ((ShowLiveActivity) activity).getCommentListView();
                        // Each branch skips an empty list or a missing ListView. With 5 comments
                        // the selection moves to index 4.
                        if (comments.size() > 0 && listView != null) {
                            listView.setSelection(comments.size() - 1);
                        }
                    } else if (activity instanceof WatchLiveActivity) {
                        /*观众*/
                        ListView listView = ((WatchLiveActivity) activity).getCommentListView();
                        if (comments.size() > 0 && listView != null) {
                            listView.setSelection(comments.size() - 1);
                        }
                    } else {
                        // Any host that is neither ShowLiveActivity nor WatchLiveActivity is cast
                        // to PlayBackActivity, so the context must be one of these three screens.
                        ListView listView = ((PlayBackActivity) activity).getCommentList();

                        if (comments.size() > 0 && listView != null) {
                            listView.setSelection(comments.size() - 1);
                        }
                    }
                    break;
                case 2:
                    /*跳转到指定位置*/
                    int position = msg.arg1;
                    // Only the ShowLiveActivity host acts on a jump; other hosts ignore message 2.
                    if (activity instanceof ShowLiveActivity) {
                        /*主播*/
                        ((ShowLiveActivity) activity).getCommentListView().setSelection(position);
                    }
                    break;
            }

        }
    };

    Activity activity;
    private Context context;
    private LayoutInflater inflater;
    List<VideoCommits.Comments> comments = new ArrayList<>();
    private ViewHolder viewHolder;
    private LinearLayout.LayoutParams itemParams;

    /*item点击接口*/
    Callback callback;

    /*item点击接口回调*/
    public interface Callback {

        void onItemClick(View v, int position);

    }

    /**
     * The context must be an Activity, because it is cast and kept for the Handler's scrolling.
     * The list is held by reference.
     */
    public CommentAdapter(Context context, String role, List<VideoCommits.Comments> comments, Callback callback) {

        this.context = context;
        this.activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.callback = callback;
        itemParams = new LinearLayout.LayoutParams(100, 100);

    }

    /*刷新消息列表*/
    public void refresh() {
        // The queue keeps message order, so the adapter reports the new row count before the list
        // tries to select the last row.
        handler.sendMessage(handler.obtainMessage(0));
        handler.sendMessage(handler.obtainMessage(1));
    }

    /*添加评论*/
    public void addComment(VideoCommits.Comments comment) {
        // Adds to the list that the constructor shared, without notifying; the view updates only
        // after refresh().
        comments.addAll(Arrays.asList(comment));
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing in size().
        return (comments == null)?0:comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VideoCommits.Comments comment = comments.get(position);

        // A row is inflated only when no recycled view is given; otherwise its ViewHolder comes
        // back from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_comment_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.item_container);
            viewHolder.avatar = (ImageView) convertView.findViewById(2131558539);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.item_nickname);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_comment);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Type 0 shows the nickname with white text on a white bubble. Types 2, 3 and 4 hide the
        // nickname and use black text on red, violet and yellow bubbles. Any other type keeps the
        // styling the recycled view last had.
        if (comment.getType() == 0) {
            viewHolder.nickname.setVisibility(View.VISIBLE);
            viewHolder.container.setBackgroundResource(R.drawable.bg_chat_content_white);
            viewHolder.content.setTextColor(Color.parseColor("#ffffff"));
        } else if (comment.getType() == 2) {
            viewHolder.nickname.setVisibility(View.GONE);
            viewHolder.container.setBackgroundResource(R.drawable.bg_chat_content_red);
            viewHolder.content.setTextColor(Color.parseColor("#000000"));
        } else if (comment.getType() == 3) {
            viewHolder.nickname.setVisibility(View.GONE);
            viewHolder.container.setBackgroundResource(R.drawable.bg_chat_content_violet);
            viewHolder.content.setTextColor(Color.parseColor("#000000"));
        } else if (comment.getType() == 4) {
            viewHolder.nickname.setVisibility(View.GONE);
            viewHolder.container.setBackgroundResource(R.drawable.bg_chat_content_yellow);
            viewHolder.content.setTextColor(Color.parseColor("#000000"));
        }
        String content = comments.get(position).getContent();
        String avatar = comments.get(position).getPhoto();
        String nickName = comments.get(position).getNickName();
        viewHolder.content.setText(content);
        viewHolder.nickname.setText(nickName);
        // A null or empty photo URL skips Picasso and uses the default header.
        if (avatar != null && !avatar.equals("")) {
            Picasso.with(context).load(avatar).placeholder(R.drawable.default_header).error(R.drawable.user).into(viewHolder.avatar);
        } else {
            // Cancels any load still pending for this reused ImageView, so an older comment's
            // avatar cannot overwrite the default image.
            Picasso.with(context).cancelRequest(viewHolder.avatar);
            viewHolder.avatar.setImageResource(R.drawable.default_header);
        }
        // The listener captures this bind's final position, so a tap reports the comment this row
        // shows now.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(v, position);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView content;
        RelativeLayout container;
    }

}
