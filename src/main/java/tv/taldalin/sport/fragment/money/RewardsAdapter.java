/*
 * Turns a list of Pays records into rows showing an avatar, nickname, amount and time. Rows are
 * recycled through a ViewHolder kept in each view's tag. The avatar is loaded asynchronously with
 * Picasso, or a default image is used when there is no photo.
 */
package tv.taldalin.sport.fragment.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Pays;
import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.DateUtil;
import de.hdodenhof.circleimageview.CircleImageView;

public class RewardsAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private RewardsAdapter.Callback callback;

    private ViewHolder holder;
    private LayoutInflater inflater;// 动态布局映射
    /**
     * The initial empty list is replaced by the caller's list in the constructor, so the caller's
     * later changes appear after notifyDataSetChanged.
     */
    private List<Pays> pays = new ArrayList<>();

    public RewardsAdapter(Context context, List<Pays> pays, RewardsAdapter.Callback callback) {
        this.pays = pays;
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pays.size();
    }

    @Override
    public Object getItem(int position) {
        return pays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Pays pay = pays.get(position);
        if (convertView == null) {
            // 获得容器
            convertView = inflater.inflate(R.layout.item_rewards_of_withdraw_cash, null);
            holder = new ViewHolder(convertView);
            // Re-assigns four of the fields the injection in the ViewHolder constructor already
            // set, by plain id lookup. llPeople is set only by the injection.
            holder.imHead = (CircleImageView) convertView.findViewById(R.id.im_Head);
            holder.tvNickname = (TextView) convertView.findViewById(R.id.tv_Nikename);
            holder.tvRewardTime = (TextView) convertView.findViewById(R.id.tv_Reward_Time);
            holder.tvMoneyNum = (TextView) convertView.findViewById(R.id.tv_Money_Num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only a non-null, non-empty photo URL is loaded, resized to 80×80, with the default head
        // image shown while loading and on error.
        if (pay.getPhoto() != null && !pay.getPhoto().equals("")) {
            Picasso
                    .with(context)
                    .load(pay.getPhoto())
                    .placeholder(R.drawable.head_bitmap_default)
                    .error(R.drawable.head_bitmap_default)
                    .resize(80,80)
                    .into(holder.imHead);
        } else {
            // Cancels any pending load still aimed at this recycled ImageView before setting the
            // default. Without this, an earlier row's photo could finish later and overwrite it.
            Picasso.with(context).cancelRequest(holder.imHead);
            holder.imHead.setImageResource(R.drawable.head_bitmap_default);
        }
        holder.tvNickname.setText(pay.getNickName());
        holder.tvMoneyNum.setText("￥"+CommonUtils.formatMoney(pay.getMoney()+""));
        // Money and creation time are turned into strings first, and the time is formatted with a
        // null pattern argument.
        holder.tvRewardTime.setText(DateUtil.formatDate(pay.getCreated()+"", null));

        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    public interface Callback {
    }

    static class ViewHolder {
        TextView tvMoneyNum;
        CircleImageView imHead;
        TextView tvNickname;
        TextView tvRewardTime;
        RelativeLayout llPeople;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
