/*
 * Shows the users related to queryUserId, either the people they follow or their fans, and lets
 * the viewer follow or unfollow each entry. Each network call starts on a short-lived thread
 * (GetUserThread, PostThread or DeleteThread). That thread builds a request and enqueues it
 * through OkHttpUtil. The matching callback then posts a numbered message to handler, and
 * UpdateHandler changes users and the adapter. onFollowClick stores position, avatarView and
 * toUserId in fields that the threads and the handler read later.
 */
package tv.taldalin.sport.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.fragment.discover.UserRankingAdapter;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

public class FansActivty extends BaseActivity implements View.OnClickListener,
		UserRankingAdapter.Callback {

	List<PeopleDetails> users = new ArrayList<PeopleDetails>();//存储已加载获取到的全部用户，会不断增加
	List<PeopleDetails> newUsers = new ArrayList<PeopleDetails>();//每次请求返回的用户信息，后续加入得到users
	UserRankingAdapter adapter;
	String userId;
	String currentUserId;
	String toUserId;
	String accessToken;
	ImageView avatarView;
	int position;
	String freshen = "";//下次刷新标识
	long timeline = 0;
	String queryUserId;//列表是谁的 (参数 user, 默认自己)
	int queryType;//1 关注的人, 0 粉丝

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_followcator);
	}

	/**
	 * Only enqueues the request; UserListCallback later fills newUsers and sends message 4.
	 */
	public void fetchUsers(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new UserListCallback(this));

	}

	@Override
	public void initData() {
		userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
		currentUserId = userId;
		accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
		PeopleDetails user = (PeopleDetails) getIntent().getSerializableExtra("user");
		// Without a "user" extra the list belongs to the logged-in user, so queryUserId falls back
		// to userId.
		queryUserId = user == null ? userId : String.valueOf(user.getUserId());
		queryType = getIntent().getIntExtra("queryType", 0);
	}

	public void deleteFollow(String url) throws IOException {
		Request request = new Request.Builder().url(url).delete().build();
		OkHttpUtil.enqueue(request, new UnfollowCallback(this));

	}

	@Override
	public void initListeners() {

	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there and UpdateHandler may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new UpdateHandler(this);

	@Override
	public void initViews() {
		adapter = new UserRankingAdapter(this, users, this);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onFollowClick(View v, int pos) {
		avatarView = (ImageView) v;
		position = pos;
		// An entry already followed gets a DELETE (unfollow) request; any other entry gets a POST
		// (follow).
		boolean flag = users.get(pos).isFollow();
		toUserId = String.valueOf(users.get(pos).getUserId());
		if (flag) {
			new Thread(new DeleteThread(this)).start();

		} else {
			new Thread(new PostThread(this)).start();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The list is requested again on every resume, including the first start.
		new Thread(new GetUserThread(this)).start();
		super.onResume();
	}

	// 状态保存
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	void postFollow(String url) throws IOException {
		// The POST sends the ids and the token as form fields, whereas the DELETE puts them in the
		// URL path and query.
		RequestBody formBody = new FormEncodingBuilder().add("userId", userId)
				.add("toUserId", toUserId).add("accessToken", accessToken)
				.build();
		Request request = new Request.Builder().url(url).post(formBody).build();
		OkHttpUtil.enqueue(request, new FollowCallback(this));

	}
}
