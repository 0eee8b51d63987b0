/*
 * Shows the profile of the user stored under the userInfo preferences and opens other screens from
 * taps on it. onViewCreated reads userId and accessToken from those preferences and then binds the
 * views. Each onResume starts a background thread that builds the profile URL and enqueues an
 * OkHttp request through fetchUserInfo. UserInfoCallback stores the parsed PeopleDetails in
 * peopleDetails and sends message 0 to handler, whose MeHandler calls updateViews to fill the
 * avatar, nickname and sign. The views are found before any update runs, because onResume follows
 * onViewCreated.
 */
package tv.taldalin.sport.fragment.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Request.Builder;
import com.squareup.picasso.Picasso;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.EditInfoActivity;
import tv.taldalin.sport.activity.MyVotesActivity;
import tv.taldalin.sport.activity.SettingActivity;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.fragment.BaseFragment;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentMe extends BaseFragment implements View.OnClickListener {

	private CircleImageView avatarView;
	private ImageButton settingButton;
	private TextView followingCountView;
	private TextView fansCountView;
	private TextView nicknameView;
	private TextView signView;
	private ImageView liveImage;
	private ImageView votesImage;
	/**
	 * Package-visible so the request thread can read it; it holds an empty string when nothing is
	 * stored.
	 */
	String userId;
	private String accessToken;
	/**
	 * Written by UserInfoCallback on the OkHttp worker thread and read by updateViews after the
	 * handler message; it stays null until the first successful response.
	 */
	PeopleDetails peopleDetails;
	/**
	 * Bound to the looper of the thread that constructs the fragment; UserInfoCallback posts to it
	 * so view updates happen off the network thread.
	 */
	Handler handler = new MeHandler(this);
	private String fansNum;
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

	/**
	 * Reads peopleDetails, so it must run only after a successful response has set it; a null or
	 * empty photo leaves the avatar unchanged, while nickname and sign go straight to setText.
	 */
	final void updateViews() {
		if (peopleDetails.getPhoto() != null && !peopleDetails.getPhoto().equals("")) {
			String url = peopleDetails.getPhoto();
			Picasso.with(getActivity()).load(url).error(2130838010).placeholder(2130838009)
					.into(avatarView);
		}
		nicknameView.setText(peopleDetails.getNickName());
		signView.setText(peopleDetails.getSign());
	}

	/**
	 * Needs findViews first, since every view field is null until then.
	 */
	public void setClickListeners() {
		avatarView.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		followingCountView.setOnClickListener(this);
		fansCountView.setOnClickListener(this);
		liveImage.setOnClickListener(this);
		votesImage.setOnClickListener(this);
	}

	public void findViews(View view) {
		// Each getParam falls back to an empty string when its key is missing from userInfo.
		userId = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "userId", "");
		accessToken = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "accessToken",
				"");
		fansNum=(String)SharedPreferencesUtils.getParam(getActivity(), "userInfo", "fansNum",
				"");
		avatarView = (CircleImageView) view.findViewById(R.id.avatar_view);
		settingButton = (ImageButton) view.findViewById(R.id.sitting_button);
		followingCountView = (TextView) view.findViewById(R.id.following_count_view);

		fansCountView = (TextView) view.findViewById(R.id.fans_count_view);

		nicknameView = (TextView) view.findViewById(R.id.nickname_view);

		signView = (TextView) view.findViewById(R.id.sign_view);
		liveImage = (ImageView) view.findViewById(R.id.live_image);
		votesImage = (ImageView) view.findViewById(R.id.votes_image);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_me, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		// The following and fans count views are registered in setClickListeners but reach the
		// default branch, so taps on them start nothing.
		switch (v.getId()) {
		case R.id.avatar_view:
			startActivity(new Intent(getActivity(), EditInfoActivity.class));
			break;
		case R.id.sitting_button:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;

		case R.id.live_image:
			// The live and votes cases pass the stored userId as a String, as the receivers read
			// it.
			Intent intent6 = new Intent(getActivity(), MyLiveActivity.class);
			intent6.putExtra("userId", userId);
			intent6.putExtra("isMine", true);
			startActivity(intent6);
			break;
		case R.id.votes_image:
			Intent intent7 = new Intent(getActivity(), MyVotesActivity.class);
			intent7.putExtra("userId", userId);
			intent7.putExtra("isMine", true);
			startActivity(intent7);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new thread on every resume refetches the profile each time the fragment comes back to
		// the foreground.
		getUserInfoThread oThread = new getUserInfoThread(this);
		new Thread(oThread).start();
	}
	public void fetchUserInfo(String url) {
		Request request = new Builder().url(url).build();
		UserInfoCallback callback = new UserInfoCallback(this);
		// enqueue returns at once; the result arrives later in UserInfoCallback.
		OkHttpUtil.enqueue(request, callback);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must come first because setClickListeners uses the fields it sets.
		findViews(view);
		setClickListeners();
	}
}
