/*
 * Binds Message items to reusable row views that hold a nickname, content, an action image and a
 * delete label. Rows are recycled through a ViewHolder stored as the view's tag. Each bind
 * attaches new click listeners that carry the row position. The action image forwards to the
 * Callback, while the delete label removes the item from the shared list, refreshes the adapter
 * and sends what 5 to the supplied Handler.
 */
package tv.taldalin.sport.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Message;

public class NewsAdapter extends BaseAdapter {


    Callback callback;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The holder and item fields are overwritten on every getView call, so they only hold the most
     * recently bound row.
     */
    private ViewHolder holder;
    List<Message> messages;
    private Message item;
    Handler handler;


    public NewsAdapter(Context context, List<Message> messages, Callback callback, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.context = context;
        this.callback = callback;
        this.handler=handler;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after a deletion every later row gets a new id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        item = messages.get(position);

        // A new view is inflated only when none is offered for reuse; otherwise the holder saved
        // in its tag skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_news_layout, null);

            //item
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
            holder.content = (TextView) convertView.findViewById(R.id.content);

            holder.actionImage = (ImageView) convertView.findViewById(R.id.actionImage);

            //delete
            holder.deleteText = (TextView) convertView.findViewById(R.id.deleteText);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.nickName.setText(item.getNickName());
        holder.content.setText(item.getContent());

        // Listeners are replaced on each bind so that a recycled view carries its current
        // position, not the one from its previous row.
        holder.actionImage.setOnClickListener(new ActionImageClickListener(this, position));

        holder.deleteText.setOnClickListener(new DeleteClickListener(this, position));

        return convertView;
    }

    static class ActionImageClickListener implements View.OnClickListener {

        final NewsAdapter adapter;
        final int position;

        ActionImageClickListener(NewsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            adapter.callback.onItemImageClick(view, position);
        }
    }

    static class DeleteClickListener implements View.OnClickListener {

        final NewsAdapter adapter;
        final int position;

        DeleteClickListener(NewsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Removal uses the position captured at bind time. Example: deleting row 3 of 50
            // leaves 49, and notifyDataSetChanged rebinds the rows so the former row 4 gets
            // listeners for position 3.
            adapter.messages.remove(position);
            adapter.notifyDataSetChanged();
            // Sent after the list has changed, and the receiver must recognise 5, as DeleteHandler
            // does.
            adapter.handler.sendEmptyMessage(5);
        }
    }

    /**
     * Implemented by the hosting screen to learn which row's action image was tapped.
     */
    public   interface Callback {
        public void onItemImageClick(View v, int position);

    }

    static class ViewHolder {

        CircleImageView avatar;
        TextView nickName;
        TextView content;
        ImageView actionImage;
        TextView deleteText;

    }
}
