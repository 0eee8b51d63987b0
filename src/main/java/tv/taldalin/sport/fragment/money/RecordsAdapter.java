/*
 * Turns the fragment's shared list of Draw records into withdrawal rows showing card number,
 * amount, time and a coloured status. Rows are recycled through a ViewHolder stored in each view's
 * tag, and the holder's fields are filled by ButterKnife injection.
 */
package tv.taldalin.sport.fragment.money;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Draw;
import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.DateUtil;

public class RecordsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The initial empty list is replaced by the caller's list in the constructor, so changes the
     * fragment makes appear after notifyDataSetChanged.
     */
    private List<Draw> draws = new ArrayList<>();
    private Context context;
    private Callback callback;


    /**
     * Reassigned on every getView call, so it only ever refers to the holder of the row most
     * recently bound.
     */
    private ViewHolder holder;
    private LayoutInflater inflater;// 动态布局映射

    public RecordsAdapter(Context context, List<Draw> draws, Callback callback) {
        this.draws = draws;
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return draws.size();
    }

    @Override
    public Object getItem(int position) {
        return draws.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Draw draw = draws.get(position);
        // A new row is inflated and given a holder only when there is no view to recycle.
        // Otherwise the holder stored in the tag is reused, so every field below must be set again
        // for each position.
        if (convertView == null) {
            // 获得容器
            convertView = inflater.inflate(R.layout.item_records_of_withdraw_cash, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvBankNumber.setText(draw.getCardNo());
        // Amount and creation time are turned into strings before formatting. The time is
        // formatted with a null pattern argument.
        holder.tvMoneyNum.setText("￥"+ CommonUtils.formatMoney( draw.getMoney()+""));
        holder.tvRewardTime.setText(DateUtil.formatDate(draw.getCreated()+"", null));
        // State 0 shows "交易中" (in progress) in red, state 1 shows "提现成功" (withdrawal succeeded) in
        // green, and state 2 sets only the text "交易失败" (transaction failed).
        if (draw.getState() == 0) {
            holder.tvMoneyState.setText("交易中");
            holder.tvMoneyState.setTextColor(Color.parseColor("#FF5846"));
        }
        else if (draw.getState() == 1) {
        holder.tvMoneyState.setText("提现成功");
            holder.tvMoneyState.setTextColor(Color.parseColor("#50C965"));}
        else if (draw.getState() == 2)
        holder.tvMoneyState.setText("交易失败");
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    public interface Callback {
    }

    /**
     * Filled by ButterKnife.inject, which binds the row's views to these package-private fields.
     */
    static class ViewHolder {
        TextView tvBankNumber;
        TextView tvMoneyState;
        TextView tvRewardTime;
        RelativeLayout llPeople;
        TextView tvMoneyNum;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
