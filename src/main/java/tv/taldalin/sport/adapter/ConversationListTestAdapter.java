/*
 * Shows the conversation list in a RecyclerView. Position 0 is always the header view given to
 * setHeaderView, and position n maps to rooms.get(n - 1). Binding fills each row from its Room,
 * using the title and img attributes of the last message when the room lacks its own. It describes
 * that message by type and shows the unread count only when it is positive. Taps and long presses
 * are posted on EventBus with the room's conversation id. setHeaderView must be called before the
 * first layout, because the header holder is built from that view.
 */
package tv.taldalin.sport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Room;
import tv.taldalin.sport.event.ConversationItemClickEvent;
import tv.taldalin.sport.event.ConversationItemLongClickEvent;
import tv.taldalin.sport.utils.DateUtil;

/**
 * 会话列表: a header view first, then one row a room (its picture, title, last message and
 * time). A tap posts ConversationItemClickEvent, a long press ConversationItemLongClickEvent.
 */
public class ConversationListTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_HEADER is returned only for position 0; every other position is a room row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROOM = 1;

    private final Context context;
    private View headerView;
    /**
     * Starts empty, so getItemCount returns 1 (the header alone) before setRooms is called.
     */
    private List<Room> rooms = new ArrayList<>();

    public ConversationListTestAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView; the caller decides when to
     * refresh.
     */
    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header: 3 rooms give 4 items, and positions 1 to 3 are rooms 0 to
        // 2.
        return rooms.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ROOM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The single header view is wrapped in an anonymous holder because ViewHolder is
            // abstract.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return new RoomHolder(LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header needs no binding.
        if (!(viewHolder instanceof RoomHolder)) {
            return;
        }
        RoomHolder holder = (RoomHolder) viewHolder;
        // Offset by one for the header: position 1 binds rooms.get(0).
        final Room room = rooms.get(position - 1);
        AVIMMessage last = room.getLastMessage();
        // Only typed messages carry attrs. A null or plain message leaves attrs null, which skips
        // both fallbacks below.
        Map<String, Object> attrs = last instanceof AVIMTypedMessage ? ((AVIMTypedMessage) last).getAttrs() : null;

        String title = room.getTitle();
        String img = room.getImg();
        // The room's own value wins; the message attribute is used only when the room's value is
        // null.
        if (title == null && attrs != null && attrs.get("title") != null) {
            title = attrs.get("title").toString();
        }
        if (img == null && attrs != null && attrs.get("img") != null) {
            img = attrs.get("img").toString();
        }
        holder.titleView.setText(title == null ? "" : title);
        // An empty string or "0" counts as no picture. The image is set on every bind, so a
        // recycled row never keeps another room's picture.
        if (!TextUtils.isEmpty(img) && !"0".equals(img)) {
            Picasso.with(context).load(img).placeholder(R.drawable.chat_default_avatar).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.chat_default_avatar);
        }

        holder.messageView.setText(describe(last));
        // A null message or a zero timestamp gives an empty time. Otherwise the timestamp is
        // passed as a string to DateUtil with the pattern "MM-dd HH:mm".
        holder.timeView.setText(last == null || last.getTimestamp() == 0 ? ""
                : DateUtil.formatDate(String.valueOf(last.getTimestamp()), "MM-dd HH:mm"));
        // The count text is set even when the view is hidden, so a recycled row never shows a
        // stale number.
        holder.unreadView.setVisibility(room.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.unreadView.setText(String.valueOf(room.getUnreadCount()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationItemClickEvent event = new ConversationItemClickEvent();
                event.conversationId = room.getConversationId();
                event.viewId = room.getViewId();
                EventBus.getDefault().post(event);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press event carries only the conversation id, while the tap event also
                // carries viewId.
                ConversationItemLongClickEvent event = new ConversationItemLongClickEvent();
                event.conversationId = room.getConversationId();
                EventBus.getDefault().post(event);
                // Returning true consumes the long press, so it is not also delivered as a click.
                return true;
            }
        });
    }

    /**
     * Returns the text of a text message (empty if that text is null), fixed labels for image and
     * audio messages, and an empty string for null or any other message type.
     */
    private static String describe(AVIMMessage message) {
        if (message instanceof AVIMTextMessage) {
            String text = ((AVIMTextMessage) message).getText();
            return text == null ? "" : text;
        }
        if (message instanceof AVIMImageMessage) {
            return "[图片]";
        }
        if (message instanceof AVIMAudioMessage) {
            return "[语音]";
        }
        return "";
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView messageView;
        final TextView timeView;
        final TextView unreadView;

        RoomHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.room_image);
            titleView = (TextView) itemView.findViewById(R.id.room_title);
            messageView = (TextView) itemView.findViewById(R.id.room_last_message);
            timeView = (TextView) itemView.findViewById(R.id.room_time);
            unreadView = (TextView) itemView.findViewById(R.id.room_unread);
        }
    }
}
