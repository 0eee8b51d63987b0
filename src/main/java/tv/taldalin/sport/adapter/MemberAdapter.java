/*
 * ListView adapter over a list of MemberDetails. Each row shows the member's nickname and photo,
 * and which of the two option labels given to the constructor the member's option selects. Rows
 * reuse convertView, and the child views are looked up again on every getView.
 */
package tv.taldalin.sport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.MemberDetails;

/**
 * 群成员列表: each member's photo, nickname and the option he voted for.
 */
public class MemberAdapter extends BaseAdapter {

    private final Context context;
    private final List<MemberDetails> members;
    private final String optionFirst;
    private final String optionLast;

    /**
     * members is kept by reference, so changes to the caller's list appear after
     * notifyDataSetChanged. optionFirst labels option 0 and optionLast every other value.
     */
    public MemberAdapter(Context context, List<MemberDetails> members, String optionFirst, String optionLast) {
        this.context = context;
        this.members = members;
        this.optionFirst = optionFirst;
        this.optionLast = optionLast;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
        }
        MemberDetails member = members.get(position);
        CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.member_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.member_name);
        TextView option = (TextView) convertView.findViewById(R.id.member_option);
        name.setText(member.getNickName());
        // Option 0 shows optionFirst; every other value shows optionLast. For example, option 2
        // shows optionLast.
        option.setText("投票给: " + (member.getOption() == 0 ? optionFirst : optionLast));
        String photo = member.getPhoto();
        // An empty or "0" photo shows the default avatar. The image is set on every call, so a
        // recycled row never keeps another member's photo.
        if (!TextUtils.isEmpty(photo) && !"0".equals(photo)) {
            Picasso.with(context).load(photo).placeholder(R.drawable.chat_default_avatar).into(avatar);
        } else {
            avatar.setImageResource(R.drawable.chat_default_avatar);
        }
        return convertView;
    }
}
