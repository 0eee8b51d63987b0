/*
 * Builds list rows for Viewdetails votes, each row with a square picture, the poster's avatar and
 * nickname, a title, and two options shown with bars and percentages. getView reuses row views
 * through a VotesAdapterViewHolder kept as the row's tag. It copies the item's two vote counts
 * into adapter fields, which updatePercentages turns into whole-number percentages. Those
 * percentages become LinearLayout weights, so each bar's share of the line follows its percentage.
 * The count and percentage fields belong to the adapter, not to a row, so they only describe the
 * item being bound by the current getView call.
 */
package tv.taldalin.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

public class VotesAdapter extends BaseAdapter
{
	private List<Viewdetails> items = new ArrayList<Viewdetails>();
	private LayoutInflater inflater;
    private VotesAdapterViewHolder holder;
    private Context context;
	private String userId,userIdText;
    private String firstPercentText,lastPercentText;
    private int optionFirstCount,optionLastCount, firstPercent, lastPercent;

    public VotesAdapter(Context context, List<Viewdetails> items)
    {
           this.inflater = LayoutInflater.from(context);
           this.items = items;
           this.context = context;

    }

	/**
	 * getView calls this only when the two counts are not both zero, so the total passed is
	 * positive. The text from CommonUtils.getPercentage must parse as a float, and Math.round then
	 * takes the nearest whole number.
	 */
	private void updatePercentages(){
        firstPercentText = CommonUtils.getPercentage(optionFirstCount,optionFirstCount+optionLastCount);
        lastPercentText  = CommonUtils.getPercentage(optionLastCount,optionFirstCount+optionLastCount);
        firstPercent = Math.round(Float.parseFloat(firstPercentText));
        lastPercent = Math.round(Float.parseFloat(lastPercentText));
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel; for example 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    public int dpToPx(Context context, float dp)
    {
        float pixels = context.getResources().getDisplayMetrics().density*dp+0.5f;
        return (int)pixels;
    }

	 public int getCount()
	 {
	   return items.size();
	 }
	
	/**
	 * Returns the position itself, not the Viewdetails item at it.
	 */
	public Object getItem(int position)
	{
          return position;
	}
	
	public long getItemId(int position)
	{
	  return position;
	}
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        holder = null;
        if (convertView == null)
        {
            holder = new VotesAdapterViewHolder();
            convertView = inflater.inflate(R.layout.activity_vote_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
            holder.firstBar = (TextView) convertView.findViewById(R.id.tv_firstBar);
            holder.lastBar = (TextView) convertView.findViewById(R.id.tv_lastBar);
            holder.lastBarBg = (TextView) convertView.findViewById(R.id.tv_last_bar_bg);
            holder.firstBarBg = (TextView) convertView.findViewById(R.id.tv_first_bar_bg);
            holder.optionFirst = (TextView) convertView.findViewById(R.id.tv_option_first);
            holder.optionLast = (TextView) convertView.findViewById(R.id.tv_option_last);
            holder.firstPercentLabel = (TextView) convertView.findViewById(R.id.tv_first_percent);
            holder.lastPercentLabel = (TextView) convertView.findViewById(R.id.tv_last_percent);
            convertView.setTag(holder);
        }
        else
        {
            holder = (VotesAdapterViewHolder) convertView.getTag();
        }
        // v_rl is looked up on every call, and its width and height are both set to the screen
        // width, making the picture area a square as wide as the display.
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.v_rl);
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        lparams.width = context.getResources().getDisplayMetrics().widthPixels;
        lparams.height = context.getResources().getDisplayMetrics().widthPixels;

        Viewdetails vd = items.get(position);
        optionFirstCount = vd.getOptionFirstCount();
        optionLastCount = vd.getOptionLastCount();
        // With no votes, both labels read 0%, and the weights 0 and 1 hand the whole line to
        // lastBar and firstBarBg. This branch also keeps the zero total away from
        // updatePercentages.
        if (optionFirstCount == 0 && optionLastCount == 0){
            holder.firstPercentLabel.setText("0%");
            holder.lastPercentLabel.setText("0%");
            holder.firstBar.setLayoutParams(new LinearLayout.LayoutParams(
                    0, dpToPx(context, 15), 0));
            holder.lastBar.setLayoutParams(new LinearLayout.LayoutParams(
                    0, dpToPx(context, 15), 1));
            holder.lastBarBg.setLayoutParams(new LinearLayout.LayoutParams(
                    0, dpToPx(context, 15), 0));
            holder.firstBarBg.setLayoutParams(new LinearLayout.LayoutParams(
                    0, dpToPx(context, 15), 1));
        }else {
            updatePercentages();
            holder.firstBar.setLayoutParams(new LinearLayout.LayoutParams(
                    0, dpToPx(context, 15), firstPercent));
            holder.lastBar.setLayoutParams(new LinearLayout.LayoutParams(
                    0, dpToPx(context, 15), lastPercent));
            holder.lastBarBg.setLayoutParams(new LinearLayout.LayoutParams(
                    0, dpToPx(context, 15), lastPercent));
            holder.firstBarBg.setLayoutParams(new LinearLayout.LayoutParams(
                    0, dpToPx(context, 15), firstPercent));
            holder.firstPercentLabel.setText(firstPercent + "%");
            holder.lastPercentLabel.setText((100 - firstPercent) + "%");
        }
        holder.optionFirst.setText(vd.getOptionFirst());
        holder.optionLast.setText(vd.getOptionLast());
		holder.nickName.setText(items.get(position).getNickName());
        // A null or empty photo cancels any pending Picasso load on the reused avatar before
        // setting the default, so an older request cannot replace it later; a failed load shows
        // the unlogin drawable instead.
        if (items.get(position).getPhoto()!= null && !items.get(position).getPhoto().equals("")) {
            Picasso.with(context)
                    .load(items.get(position).getPhoto())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.unlogin)
                    .into(holder.avatar);
        } else {
            Picasso.with(context).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.default_avatar);
        }
        if (items.get(position).getImg()!= null && !items.get(position).getImg().equals(""))
        {
            Picasso.with(context).load(items.get(position).getImg()).placeholder(R.drawable.default_live_cover).error(R.drawable.default_live_cover).into(holder.image);
        }
        else
        {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.default_live_cover);
        }
          holder.title.setText( items.get(position).getTitle());
          userId = (String) SharedPreferencesUtils.getParam(context, "userInfo", "userId", (Object) "");
          userIdText = items.get(position).getUserId() + "";
        return convertView;
    }

}
