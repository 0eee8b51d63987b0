/*
 * Keeps the messages of one chat in a single list that drives a RecyclerView. The view type picks
 * the left or right layout by sender, and binding fills in the name, photo, body and send status
 * of each row. The add methods change only the list and never notify the RecyclerView, so callers
 * must call a notify method afterwards. Voice clips play through one MediaPlayer, which takes its
 * context from the RecyclerView given to setRecyclerView. A failed message of one's own is offered
 * for resending by posting ImTypeMessageResendEvent on the default EventBus.
 */
package tv.taldalin.sport.LeanCloud.holder;

import android.media.MediaPlayer;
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
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.taldalin.sport.R;
import tv.taldalin.sport.event.ImTypeMessageResendEvent;
import tv.taldalin.sport.utils.LogUtils;

/**
 * 聊天消息列表: the messages of a chat in time order, the user's own on the right and the
 * others' on the left; a text, a picture or a voice clip each, with the sender's name and photo
 * from the message's attributes. Tapping a failed message of one's own asks to send it again.
 */
public class MultipleItemAdapter extends RecyclerView.Adapter<MultipleItemAdapter.MessageHolder> {

    /**
     * getItemViewType returns these values, and onCreateViewHolder reads them back to choose
     * between chat_item_left and chat_item_right.
     */
    private static final int ITEM_LEFT = 0;
    private static final int ITEM_RIGHT = 1;

    private final String selfId;
    /**
     * Index 0 is the oldest message shown; history pages go to the front and new messages to the
     * end.
     */
    private final List<AVIMMessage> messageList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * At most one player exists at a time, because play releases the previous one before creating
     * the next.
     */
    private MediaPlayer player;

    public MultipleItemAdapter(String selfId) {
        this.selfId = selfId;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Older messages (a page of history) go before those shown. */
    public void addMessageList(List<AVIMMessage> messages) {
        // The page is inserted whole before index 0 and keeps its own order, so it must be oldest
        // first; for example, [m1, m2] added to [m3] gives [m1, m2, m3].
        messageList.addAll(0, messages);
    }

    /** A message of one's own, shown before it is sent. */
    public void addLocalMessage(AVIMMessage message) {
        messageList.add(message);
    }

    /** A message that arrived. */
    public void addMessage(AVIMMessage message) {
        messageList.add(message);
    }

    /**
     * Returns null when nothing is loaded; otherwise returns the oldest message held.
     */
    public AVIMMessage getFirstMessage() {
        return messageList.isEmpty() ? null : messageList.get(0);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    boolean isMine(AVIMMessage message) {
        // A message not yet taken by the server has no sender: only one's own are like that.
        return message.getFrom() == null || message.getFrom().equals(selfId);
    }

    @Override
    public int getItemViewType(int position) {
        return isMine(messageList.get(position)) ? ITEM_RIGHT : ITEM_LEFT;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any value other than ITEM_RIGHT falls to the left layout.
        int layout = viewType == ITEM_RIGHT ? R.layout.chat_item_right : R.layout.chat_item_left;
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final AVIMMessage message = messageList.get(position);
        // Only typed messages carry attributes; a plain AVIMMessage shows an empty name and the
        // default avatar.
        Map<String, Object> attrs = message instanceof AVIMTypedMessage ? ((AVIMTypedMessage) message).getAttrs() : null;
        Object name = attrs == null ? null : attrs.get("userNickname");
        Object photo = attrs == null ? null : attrs.get("photo");
        holder.nameView.setText(name == null ? "" : name.toString());
        // A missing, empty or "0" photo value gets the default avatar. A numeric 0 also prints as
        // "0", so it is treated the same way.
        if (photo != null && !TextUtils.isEmpty(photo.toString()) && !"0".equals(photo.toString())) {
            Picasso.with(holder.itemView.getContext()).load(photo.toString()).into(holder.avatarView);
        } else {
            holder.avatarView.setImageResource(R.drawable.chat_default_avatar);
        }

        // All three bodies are hidden first because holders are recycled: a holder that last
        // showed a picture would otherwise keep it visible under a text message.
        holder.textView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
        holder.audioView.setVisibility(View.GONE);
        if (message instanceof AVIMTextMessage) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(((AVIMTextMessage) message).getText());
        } else if (message instanceof AVIMImageMessage) {
            holder.imageView.setVisibility(View.VISIBLE);
            String url = ((AVIMImageMessage) message).getFileUrl();
            // When the image has no URL, no load is started.
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(holder.itemView.getContext()).load(url).into(holder.imageView);
            }
        } else if (message instanceof AVIMAudioMessage) {
            holder.audioView.setVisibility(View.VISIBLE);
            final String url = ((AVIMAudioMessage) message).getFileUrl();
            // The URL is captured at bind time, so a recycled view plays the clip of the message
            // it was bound to most recently.
            holder.audioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(url);
                }
            });
        }

        // findViewById returns null when the inflated layout has no such id; in that case the
        // whole status part is skipped.
        if (holder.statusView != null) {
            AVIMMessage.AVIMMessageStatus status = message.getMessageStatus();
            if (status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.chat_send_failed);
                // The event carries this exact message object, so the listener receives the same
                // instance that failed.
                holder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImTypeMessageResendEvent event = new ImTypeMessageResendEvent();
                        event.message = message;
                        EventBus.getDefault().post(event);
                    }
                });
            } else if (status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.chat_sending);
                // Clearing the listener stops a recycled holder from keeping the resend click of
                // an earlier failed message.
                holder.statusView.setOnClickListener(null);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
        }
    }

    private void play(String url) {
        try {
            if (player != null) {
                // Releasing the old player stops any clip still playing, so tapping a second clip
                // replaces the first instead of overlapping it.
                player.release();
            }
            player = new MediaPlayer();
            // This needs setRecyclerView to have been called; otherwise the null dereference is
            // caught below and only logged, just like a bad data source.
            player.setDataSource(recyclerView.getContext(), android.net.Uri.parse(url));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs asynchronously, so loading the clip does not block the calling
            // thread; playback starts in onPrepared once it is ready.
            player.prepareAsync();
        } catch (Exception e) {
            // String.valueOf keeps a null exception message from breaking the log call.
            LogUtils.error("播放语音", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Looks up each row view once, at creation, so binding does not search the view tree again.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatarView;
        final TextView nameView;
        final TextView textView;
        final ImageView imageView;
        final TextView audioView;
        final TextView statusView;

        MessageHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.chat_item_avatar);
            nameView = (TextView) itemView.findViewById(R.id.chat_item_name);
            textView = (TextView) itemView.findViewById(R.id.chat_item_text);
            imageView = (ImageView) itemView.findViewById(R.id.chat_item_image);
            audioView = (TextView) itemView.findViewById(R.id.chat_item_audio);
            statusView = (TextView) itemView.findViewById(R.id.chat_item_status);
        }
    }
}
