/*
 * Displays the Viewdetails record passed in the launching intent under "view", with a back button
 * that closes the screen and an edit link that opens EditpollMsgActivity for that record's viewId.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Viewdetails;

public class PollInfoActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backButton;
	private TextView  editMsgButton;
	private Viewdetails viewDetails;
	@Override
	public void initLayout() {
		setContentView(R.layout.my_pollinfo);
		// The caller must pass the record under "view"; only its viewId is used later, on the edit
		// click.
		viewDetails = (Viewdetails) getIntent().getSerializableExtra("view");
	}

	@Override
	public void findViews() {
		backButton = (ImageView) findViewById(R.id.text_mine_pollinfo_back);
		editMsgButton = (TextView) findViewById(R.id.text_mine_editpollinfo_name);
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		editMsgButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View onClickView) {
		switch (onClickView.getId()){
			case R.id.text_mine_pollinfo_back:
				finish();
				break;
			case R.id.text_mine_editpollinfo_name:
				Intent intent_editpollinfo =new Intent(this,EditpollMsgActivity.class);
				// EditpollMsgActivity receives only the id under "viewId", not the whole record.
				intent_editpollinfo.putExtra("viewId",viewDetails.getViewId());
				startActivity(intent_editpollinfo);
				break;
		}
	}
}
