/*
 * Lets the user pick lives from a paged list and hands the chosen set back to the screen that
 * started it. onResume, and each automatic load-more from the list, starts a LiveThread, which
 * builds a paged request and calls requestLives. The OkHttp callback runs off the UI thread, so it
 * only sends messages to handler, which appends the new page to lives (the list the adapter shows)
 * and ends the list's loading state. Checkbox callbacks and the select-all button keep
 * selectedLives up to date. Confirm returns that set with result code 11.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.LiveVideoStatus;
import tv.taldalin.sport.fragment.me.MeAdapter;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.MySmartListView;

public class AddLiveActivity extends BaseActivity implements
		View.OnClickListener, MeAdapter.Callback,
		MySmartListView.DynamicListViewListener {
	String userId;
	MeAdapter adapter;
	/**
	 * Backing list shared with the adapter; each loaded page is appended, so its size is also the
	 * offset of the next page.
	 */
	List<Live> lives = new ArrayList();
	List<Live> newLives = new ArrayList();
	private TextView confirmButton;
	private TextView cancelButton;
	private ImageView backButton;
	private TextView selectAllButton;
	MySmartListView listView;
	/**
	 * Lives currently ticked; as a set, ticking the same live twice keeps one entry. It is the
	 * payload returned on confirm.
	 */
	private Set<Live> selectedLives = new HashSet();
	private CheckBox checkBox;
	/**
	 * Tracks which way the select-all button toggles next and which label it shows.
	 */
	private boolean allSelected;
	private int position;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_addvideo);
	}

	public AddLiveActivity() {
		allSelected = false;
	}

	/**
	 * Called by the adapter for a row checkbox; the position indexes lives directly, so it must
	 * match the adapter's row order.
	 */
	@Override
	public void onCheckChanged(View v, int position) {
		checkBox = (CheckBox) v;
		this.position = position;
		if (checkBox.isChecked()) {
			selectedLives.add(lives.get(position));
			boolean checked = checkBox.isChecked();
		} else {
			selectedLives.remove(lives.get(position));
			boolean checked = checkBox.isChecked();
		}

	}

	/**
	 * Sends the request asynchronously. Message 1 carries a non-empty page, and message 2 reports
	 * an empty page or a server error, with the server's text if there is any. Message 4 carries
	 * the network error text.
	 */
	void requestLives(String requestUrl) throws IOException {
		Request request = new Request.Builder().url(requestUrl).build();

		OkHttpUtil.enqueue(request, new Callback() {

			@Override
			public void onResponse(Response response) throws IOException {
				Gson gson = new Gson();
				if (response.isSuccessful()) {
					LiveVideoStatus liveVideoStatus = gson.fromJson(response
							.body().string(), new TypeToken<LiveVideoStatus>() {
					}.getType());
					// The response code is compared as a string, so "200" and "500" are the only
					// special cases; any other code shows its message.
					if (liveVideoStatus.getResponseCode().equals("200")) {

						if (liveVideoStatus.getLives().size() > 0) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = liveVideoStatus.getLives();
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					} else if (liveVideoStatus.getResponseCode().equals("500")) {
						Log.e("videoInfoActivity", "连接服务器失败");
						handler.sendEmptyMessage(2);
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = liveVideoStatus.getResponseMsg();
						handler.sendMessage(msg);
					}

				} else {
					Log.e("获取直播列表", "fail");
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Built on the UI thread as a field, so handleMessage runs there and may touch the list and
	 * adapter.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				newLives.clear();
				newLives = (List<Live>) msg.obj;

				// Appends instead of replacing, so pages build up in the order they arrive.
				lives.addAll(newLives);

				listView.onMoreComplete();
				adapter.notifyDataSetChanged();

				break;
			// Every outcome other than a new page still calls onMoreComplete so the list leaves
			// its loading state; a toast appears only when the message carries text.
			case 2:
			case 4:
				listView.onMoreComplete();
				if (msg.obj != null) {
					Toast.makeText(AddLiveActivity.this, (String) msg.obj,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public boolean onRefreshOrMore(MySmartListView serverListView,
			boolean isManual) {
		// Only automatic load-more requests fetch another page; manual ones do nothing here.
		if (!isManual) {
			LiveThread thread = new LiveThread();
			new Thread(thread).start();
		}
		return false;
	}

	@Override
	public void initView() {
		confirmButton = (TextView) findViewById(R.id.next);
		cancelButton = (TextView) findViewById(R.id.cancel);
		listView = (MySmartListView) findViewById(R.id.add_video_list);

		backButton = (ImageView) findViewById(R.id.back_button);
		TextView Title = (TextView) findViewById(R.id.title);
		Title.setText("添加直播");
		selectAllButton = (TextView) findViewById(R.id.edit_button);
		selectAllButton.setText("全选");
		Title.setText("添加直播");

		selectAllButton.setOnClickListener(this);
		
		// The adapter holds the same lives list object, so the notifyDataSetChanged calls after
		// appending are enough to redraw it.
		adapter = new MeAdapter(this, lives, true, this);
		listView.setAdapter(adapter);

		userId = (String) SharedPreferencesUtils.getParam(this, "userInfo",
				"userId", "");
	}

	@Override
	public void initListener() {
		confirmButton.setOnClickListener(this);
		listView.setDoMoreWhenBottom(false);
		listView.setOnMoreListener(this);
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {

			}
		});

	}

	/**
	 * Builds the page request on a background thread, using the user id as both requester and
	 * publisher, with 20 items per page.
	 */
	class LiveThread implements Runnable {
		@Override
		public void run() {
			// The offset is the number of lives already loaded; after two full pages, lives.size()
			// is 40, so the next request asks from start=40.
			int start = 0;
			if (lives.size() == 0) {
				start = 0;
			} else {
				start = lives.size();
			}

			String requestUrl = "http://203.0.113.10/lives?userId="
					+ userId + "&publisherId=" + userId
					+ "&count=20&liveState=3&liveSort=1&start=" + start
					+ "&version=2";
			try {
				requestLives(requestUrl);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.e("log", requestUrl);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edit_button:
			// Toggles between selecting every loaded live and clearing the selection, and keeps
			// the adapter, the set and the button label in step.
			if (allSelected) {
				adapter.unselectAll();
				selectAllButton.setText("全选");
				selectedLives.clear();
				allSelected = false;
			} else {
				adapter.selectAll();
				for (int i = 0; i < lives.size(); i++)
					selectedLives.add(lives.get(i));
				selectedLives.addAll(lives);
				selectAllButton.setText("取消全选");
				allSelected = true;
			}
			break;

		case R.id.cancel:
			finish();
			break;
		case R.id.back_button:
			finish();
			break;
		// Returns the selected set as a serializable extra under "mAddVideos" with result code 11,
		// which is the code the creating screen checks.
		case R.id.next:
			Intent data = new Intent();
			data.putExtra("mAddVideos", (Serializable) selectedLives);
			setResult(11, data);
			finish();

			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs each time the screen resumes, so coming back to it loads the page after the lives
		// already in the list.
		LiveThread thread = new LiveThread();
		new Thread(thread).start();
		super.onResume();
	}
}
