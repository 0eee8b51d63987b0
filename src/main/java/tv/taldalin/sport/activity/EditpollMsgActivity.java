/*
 * Edits the text of one vote: initLayout reads the vote id, initData loads the current title, and
 * the save button sends the trimmed new one. The network callbacks never touch views. They post
 * codes to the handler, which was created on the main thread; there the title is filled in,
 * results are toasted and a successful save closes the screen. userId and accessToken are read in
 * initData and reused by saveTitle, so initData must run before any save.
 */
package tv.taldalin.sport.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.bean.Views;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * 修改投票文字: 从 PollInfoActivity 打开, extra "viewId" (int).
 * 打开时取投票 (GET /view/{viewId}) 填入原文字, 保存时 PUT /updateView (userId, viewId, title, accessToken).
 */
public class EditpollMsgActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView saveButton;
	EditText titleEdit;
	private int viewId;
	private String userId;
	private String accessToken;

	/**
	 * Codes: 0 fills the title from msg.obj, 1 is a successful save, 2 is a refusal from the
	 * server and 3 is a network failure. Only code 1 finishes the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					titleEdit.setText(((Viewdetails) msg.obj).getTitle());
					// Puts the cursor after the last character, so typing continues the loaded
					// text.
					titleEdit.setSelection(titleEdit.getText().length());
					break;
				case 1:
					Toast.makeText(EditpollMsgActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 2:
					Toast.makeText(EditpollMsgActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(EditpollMsgActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_editpoll_msg);
		// A missing extra gives 0; the title is then filled in only if the server's reply also
		// carries vote id 0.
		viewId = getIntent().getIntExtra("viewId", 0);
	}

	@Override
	public void findViews() {
		backButton = (ImageView) findViewById(R.id.editpoll_back);
		saveButton = (TextView) findViewById(R.id.editpoll_save);
		titleEdit = (EditText) findViewById(R.id.editpoll_title);
	}

	@Override
	public void initData() {
		userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
		accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
		Request request = new Request.Builder()
				.url("http://203.0.113.10/view/" + viewId + "?userId=" + userId)
				.build();
		OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
			@Override
			public void onFailure(Request request, Exception e) {
				handler.sendEmptyMessage(3);
			}

			@Override
			public void onSuccess(String response) {
				Viewdetails view = new Gson().fromJson(response, Viewdetails.class);
				// The title is filled in only when the returned vote is the one asked for; any
				// other reply leaves the field empty and shows nothing.
				if (view.getViewId() == viewId) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = view;
					handler.sendMessage(msg);
				}
			}
		});
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	void saveTitle(String title) {
		// The form is sent as a PUT body, with viewId turned into text by string concatenation.
		RequestBody formBody = new FormEncodingBuilder()
				.add("userId", userId)
				.add("viewId", viewId + "")
				.add("title", title)
				.add("accessToken", accessToken)
				.build();
		Request request = new Request.Builder()
				.url("http://203.0.113.10/updateView")
				.put(formBody)
				.build();
		OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
			@Override
			public void onFailure(Request request, Exception e) {
				handler.sendEmptyMessage(3);
			}

			@Override
			public void onSuccess(String response) {
				Views result = new Gson().fromJson(response, Views.class);
				// Only responseCode "200" counts as success; any other code, including a reply
				// that parses without one, shows the failure toast.
				handler.sendEmptyMessage("200".equals(result.getResponseCode()) ? 1 : 2);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.editpoll_back:
				finish();
				break;
			case R.id.editpoll_save:
				// The text is trimmed first, so a title of only spaces counts as empty and is
				// never sent.
				String title = titleEdit.getText().toString().trim();
				if (title.equals("")) {
					Toast.makeText(this, "请输入投票文字", Toast.LENGTH_SHORT).show();
				} else {
					saveTitle(title);
				}
				break;
		}
	}
}
