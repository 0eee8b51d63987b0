/*
 * Records a row checkbox's new state in the adapter, then tells the adapter's callback.
 */
package tv.taldalin.sport.fragment.me;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
	final MeAdapter adapter;
	final int position;
	final CheckBox checkBox;

	CheckBoxClickListener(MeAdapter adapter, int position, CheckBox checkBox) {
		this.adapter=adapter;
		this.position=position;
		this.checkBox=checkBox;
	}

	@Override
	public void onClick(View v) {
		// The checkbox has already toggled when onClick runs, so isChecked gives the new state.
		adapter.checkedStates.put(position, checkBox.isChecked());
		adapter.callback.onItemChecked(v, position);
	}
}
