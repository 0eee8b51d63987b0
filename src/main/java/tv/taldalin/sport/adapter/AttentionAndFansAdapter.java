/*
 * Binds a list of PeopleDetails to rows that each show an avatar, nickname, signature and a follow
 * icon. Rows are recycled: getView inflates a row only when no old view is passed in, and keeps
 * its child views in a ViewHolder stored as the view's tag. Avatars load through Picasso, using a
 * randomly chosen placeholder. A tap on the follow icon reports the row's position to the Callback
 * given to the constructor.
 */
package tv.taldalin.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 *关注与粉丝公用适配器
 */
public class AttentionAndFansAdapter extends BaseAdapter {

    Callback callback;
    /**
     * Avatar placeholder and error images. getView picks one index per bind, for example
     * Math.random() 0.63 * 5 = 3.15, which casts to index 3, the fourth drawable.
     */
    private int[] placeholderIcons = {R.drawable.defualt_t1, R.drawable.defualt_t2, R.drawable.defualt_t3, R.drawable.defualt_t4, R.drawable.defualt_t5};
    private List<PeopleDetails> people = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /*view holder*/
    private ViewHolder holder;
    /*当前用户ID*/
    private String userId;

    /*Item点击接口*/
    public interface Callback {

        void onItemClick(View v, int p);

    }

    /**
     * The caller's list is kept by reference, not copied, so entries the caller adds or changes
     * appear after the next notifyDataSetChanged.
     */
    public AttentionAndFansAdapter(Context context, List<PeopleDetails> people, Callback callback) {
        this.inflater = LayoutInflater.from(context);
        this.people = people;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return people.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the PeopleDetails stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The current user id is read again from the "userInfo" preferences on every bind, with ""
        // when nothing is stored.
        userId = (String) SharedPreferencesUtils.getParam(context,"userInfo","userId","");
        holder = null;

        // A row is inflated and its views are looked up only when no recycled view is offered;
        // otherwise the holder is taken from the tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_attention_layout, null);
            holder.avatar = (CircleImageView) convertView.findViewById(2131558549);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_attention_title);
            holder.sign = (TextView) convertView.findViewById(R.id.tv_attention_desc);
            holder.followIcon = (ImageView) convertView.findViewById(R.id.iv_follow_icon);
            holder.actionIcon = (ImageView) convertView.findViewById(R.id.iv_action_icon);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The follow state picks the icon on every bind, so a recycled row never keeps the icon of
        // its previous person.
        if (people.get(position).isFollow()) {
            //判断是否关注
            holder.followIcon.setImageResource(R.drawable.icon_attention);
        } else {
            holder.followIcon.setImageResource(R.drawable.button_add_attention_selector);
        }
        holder.sign.setText(people.get(position).getSign());
        holder.nickname.setText(people.get(position).getNickName());
        // A null or empty photo skips Picasso. Otherwise the image is scaled to 80x80 and the same
        // random drawable serves as placeholder and error image.
        if (people.get(position).getPhoto() != null && !people.get(position).getPhoto().equals("")) {
            int randomIndex = (int) (Math.random() * placeholderIcons.length);
            Picasso.with(context).load(people.get(position).getPhoto()).placeholder(placeholderIcons[randomIndex]).error(placeholderIcons[randomIndex]).resize(80,80).into(holder.avatar);
        } else {
            // Cancelling any pending load on this reused ImageView stops an earlier row's avatar
            // from replacing the default image once it arrives.
            Picasso.with(context).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.defualt_t1);
        }
        // A new listener is attached on each bind and captures the final position, so the callback
        // gets the row this view shows now.
        holder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onItemClick(view, position);
            }
        });

        return convertView;
    }

    /*viewholder*/
    private static class ViewHolder {
        private CircleImageView avatar;
        private ImageView followIcon, actionIcon;
        private TextView nickname, sign;
    }

}
