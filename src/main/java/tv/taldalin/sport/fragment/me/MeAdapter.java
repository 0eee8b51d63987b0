/*
 * Backs a list of Live items, binding each row's title, host name, counts, category badge and
 * cover image, plus a checkbox in delete mode. Tick state is kept in checkedStates, keyed by row
 * position, and a missing key means unchecked. selectAll therefore puts true at every position and
 * unselectAll just clears the map, and each then redraws the list. Every bind installs a fresh
 * CheckBoxClickListener, which writes the new state into checkedStates and then reports it through
 * callback.
 */
package tv.taldalin.sport.fragment.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.DateUtil;

public class MeAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Keyed by position, not by item, so its entries keep pointing at the same indexes if lives
	 * changes.
	 */
	Map<Integer, Boolean> checkedStates;

	private Context context;
	private boolean inDeleteMode;
	private List<Live> lives;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call; it only carries the holder of the row being bound.
	 */
	private ViewHolder holder;

	Callback callback;

	/**
	 * MeAdapter's callers name the row-tick callback onCheckChanged; it is the package's Callback
	 * (onItemChecked) under another name.
	 */
	public interface Callback extends tv.taldalin.sport.fragment.me.Callback {
		void onCheckChanged(View v, int position);

		@Override
		default void onItemChecked(View v, int postion) {
			onCheckChanged(v, postion);
		}
	}

	/** inDeleteMode shows a checkbox on each row; its ticks are reported to callback. */
	public MeAdapter(Context context, List<Live> lives, boolean inDeleteMode, Callback callback) {
		this.context = context;
		this.lives = lives;
		this.inDeleteMode = inDeleteMode;
		this.callback = callback;
		this.inflater = LayoutInflater.from(context);
		this.checkedStates = new HashMap<Integer, Boolean>();
	}

	public void selectAll() {
		for (int i = 0; i < lives.size(); i++) {
			// With five lives this stores keys 0 to 4, all true.
			checkedStates.put(i, true);
		}
		notifyDataSetChanged();
	}

	public void unselectAll() {
		checkedStates.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lives.size();
	}

	@Override
	public Object getItem(int position) {
		return lives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Live live = lives.get(position);
		if (convertView == null) {
			// The row is inflated without a parent, and the holder is kept in the tag so recycled
			// rows skip the view lookups.
			convertView = inflater.inflate(R.layout.item_playback, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			if (checkedStates != null && checkedStates.containsKey(position)) {
				holder.deleteCheckBox.setChecked(checkedStates.get(position));
			} else {
				holder.deleteCheckBox.setChecked(false);
			}

		}

		CheckBox checkBox = holder.deleteCheckBox;
		// Every bind resets the checkbox from checkedStates, because a recycled row still shows
		// the tick of the position it showed before.
		if (checkedStates != null && checkedStates.containsKey(position)) {
			holder.deleteCheckBox.setChecked(checkedStates.get(position));
		} else {
			holder.deleteCheckBox.setChecked(false);
		}
		// The listener captures this position; replacing it on each bind keeps a recycled checkbox
		// from writing to its old row.
		checkBox.setOnClickListener(new CheckBoxClickListener(this, position, checkBox));
		holder.loveCountView.setText(String.valueOf(live.getLikes()));
		holder.followCountView.setText(String.valueOf(live.getAudience()));
		live.getPhoto();
		holder.hostNameView.setText(live.getNickName());
		if (inDeleteMode) {
			holder.deleteCheckBox.setVisibility(View.VISIBLE);
		} else {
			holder.deleteCheckBox.setVisibility(View.GONE);
		}

		/**
		 * state 对应情况 0：预热 1：直播 5:精彩集锦 -1:话题 -2:活动 -3:节目
		 */
		holder.durationView.setText("");
		// durationView is cleared just above, so only states 2, 5 and 7 (formatted duration) and
		// -3 (live count) show text there; states 1 and 3 share the live badge.
		if (live.getState() == 0) {
			holder.categoryView.setText("预热");
			holder.categoryView.setBackgroundResource(R.drawable.livecategory_selector3);
		} else if (live.getState() == 1 || live.getState() == 3) {
			holder.categoryView.setText("直播");
			holder.categoryView.setBackgroundResource(R.drawable.livecategory_selector4);
		} else if (live.getState() == 2 || live.getState() == 5 || live.getState() == 7) {
			holder.categoryView.setText("精彩集锦");
			holder.categoryView.setBackgroundResource(R.drawable.livecategory_selector2);
			holder.durationView.setText(DateUtil.formatDuration(live.getDuration()));
		} else if (live.getState() == -1) {
			holder.categoryView.setText("话题");
			holder.categoryView.setBackgroundResource(R.drawable.livecategory_selector);
		} else if (live.getState() == -2) {
			holder.categoryView.setText("活动");
			holder.categoryView.setBackgroundResource(R.drawable.livecategory_selector);
		} else if (live.getState() == -3) {
			holder.categoryView.setText("节目");
			holder.categoryView.setBackgroundResource(R.drawable.livecategory_selector);
			// Appending to an empty string turns the numeric count into text.
			holder.durationView.setText(live.getLiveCount() + "");
		}
		holder.titleView.setText(live.getTitle());
		if (live.getImg() != null && !live.getImg().equals("")) {
			String url = live.getImg();
			Picasso.with(context).load(url).placeholder(R.drawable.image_default2).error(R.drawable.replay_default)
					.into(holder.backgroundImage);
		} else {
			// Cancelling stops an earlier load for this recycled view from replacing the default
			// image later.
			Picasso.with(context).cancelRequest(holder.backgroundImage);
			holder.backgroundImage.setImageResource(R.drawable.image_default2);
		}


		return convertView;
	}

}
