/*
 * Shows a recorded live. A header holds the cover, the owner, the description, related lives and
 * collect and share controls, and it sits above a list of comments that users can post and like.
 * Views come from a ButterKnife injection plus lookups in an inflated header, and the lists are
 * filled by background threads and OkHttp callbacks. handler turns result codes into UI updates by
 * reading and writing the package-visible fields here. The live passed in the intent is read in
 * initLayout and dereferenced by the later set-up steps, and each onResume refetches comments,
 * related lives and live details.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request.Builder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.LiveInfo;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.ScheduleReply;
import tv.taldalin.sport.bean.ScheduleReply.Criticism;
import tv.taldalin.sport.fragment.schedule.HorizontalLiveAdapter;
import tv.taldalin.sport.fragment.schedule.OnlyMessageAdapter;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.HorizontialListView;
import tv.taldalin.sport.view.widget.ShareSubscribePopupWindow;

public class PlayBackLiveInfoActivity extends BaseActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, HorizontalLiveAdapter.Callback,
		OnlyMessageAdapter.Callback {

	private View headerView;

	private ImageView backButton, coverImage, playbackButton;
	private TextView titleText, nickNameText, descriptionText;
	/**
	 * Fields without private access are read or written by handler and the numbered inner classes.
	 */
	TextView addressText;
	private HorizontialListView liveList;
	EditText et_Msg;
	private RelativeLayout rl_Bottom;
	ImageView sendIcon;
	TextView sendText;
	private Button shareButton;
	Button messageButton;
	ListView messageList;
	Live live;
	String liveId;
	ImageView locationIcon;

	private RelativeLayout rl_LiveInfo;
	private ImageView moreButtonAnchor;
	private ImageView shareIconButton, collectIcon, closeButton;
	RelativeLayout rootView;
	private CircleImageView avatarImage;
	TextView likesText, audienceText;
	private String nickName, userPhoto, commentText, liveTitle,
			liveImage, commentContent, liveUserId, liveNickName;
	RelativeLayout clickedItemLayout;
	/**
	 * Index into criticismList that handler case 15 uses to pick which commenter's card to open.
	 */
	int selectedPosition;
	ImageView collectButton;

	String userId;
	PeopleDetails user;
	LiveInfo liveInfo;
	ScheduleReply scheduleReply;

	OnlyMessageAdapter messageAdapter;
	HorizontalLiveAdapter liveAdapter;

	ImageView emptyImage;
	TextView emptyTipText;

	private TextView emptyText;
	String myUserId;

	/**
	 * Codes for msg.what. Of these, only msgCommentFailed and msgSensitiveWord are sent by the
	 * code in this class; handler switches on the literal values.
	 */
	private final int msgSendSuccess = 0;
	private final int msgSendFailed = 1;
	private final int msgGetCommentsSuccess = 2;
	private final int msgGetCommentsFailed = 3;
	private final int msgReplyLikeSuccess = 4;
	private final int msgReplyLikeFailed = 5;
	private final int msgCancelLikeSuccess = 6;
	private final int msgCancelLikeFailed = 7;
	private final int msgEmptyContent = 8;
	private final int msgGetLivesSuccess = 9;
	private final int msgGetLivesFailed = 10;
	private final int msgCollectSuccess = 11;
	private final int msgCollectFailed = 12;
	private final int msgCancelCollectSuccess = 13;
	private final int msgCancelCollectFailed = 14;
	private final int msgOpenProfile = 15;
	private final int msgSensitiveWord = 16;
	private final int msgCommentFailed = 17;
	private final int msgLiveInfoLoaded = 18;
	private final int msgNoComments = 19;

	/**
	 * True when the next profile message should open the live owner's card rather than a
	 * commenter's; handler case 15 resets it to false.
	 */
	boolean openLiveProfile = false;

	boolean isNewComment = true;

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 160 dp at density 1.5 gives
	 * 240.5, stored as 240, and at density 3 gives 480.5, stored as 480.
	 */
	public static int dpToPx(Context c, float dp) {
		return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
	}

	final void loadComments() {
		// Runs the comment fetch on a new thread, which must not touch views directly; the comment
		// results are applied in handler cases 2 and 19.
		PlayBackLiveInfoActivity$getMessagesThread getMessagesThread = new PlayBackLiveInfoActivity$getMessagesThread(this);
		new Thread(getMessagesThread).start();
	}

	/**
	 * Shared with messageAdapter, so it must only be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	List<ScheduleReply.Criticism> criticismList = new ArrayList<ScheduleReply.Criticism>();

	/**
	 * Shared with liveAdapter in the same way; liveItemsTemp only holds the latest fetched lives.
	 */
	List<Live> liveItems = new ArrayList<Live>();
	List<Live> liveItemsTemp = new ArrayList<Live>();

	@Override
	public void initLayout() {
		setContentView(R.layout.playbackinfo);
		// initViews and loadUserInfo dereference live, so the intent must carry a Live under
		// "live".
		live = (Live) getIntent().getSerializableExtra("live");
		// Binds messageList, messageButton and rootView through the generated view injector.
		ButterKnife.inject(this);

	}


	@Override
	public void initViews() {
		// Inflated with no parent, so every header view must be found through headerView, not
		// through the activity.
		headerView = getLayoutInflater().inflate(R.layout.live_header, null);
		// Must run first, because coverImage, avatarImage and the text views used below are
		// assigned there.
		initHeaderViews();
		collectButton = (ImageView) headerView.findViewById(R.id.iv_Collect);
		shareButton = (Button) headerView.findViewById(R.id.btn_Live_Share);
		likesText = (TextView) headerView.findViewById(R.id.tv_Live_Likes);
		audienceText = (TextView) headerView
				.findViewById(R.id.tv_Live_Audience);
		rl_LiveInfo = (RelativeLayout) headerView
				.findViewById(R.id.rl_Live_Info);
		moreButtonAnchor = (ImageView) headerView
				.findViewById(R.id.iv_More_Anchor);
		rl_Bottom = (RelativeLayout) headerView.findViewById(R.id.rl_Bottom);
		shareIconButton = (ImageView) headerView
				.findViewById(R.id.iv_Share_Icon);
		collectIcon = (ImageView) headerView.findViewById(R.id.iv_Collect_Icon);
		closeButton = (ImageView) headerView
				.findViewById(R.id.iv_Close_Popup_Button);
		sendIcon = (ImageView) headerView.findViewById(R.id.iv_Send);
		sendText = (TextView) headerView.findViewById(R.id.tv_Send);
		et_Msg = (EditText) headerView.findViewById(R.id.et_Msg);

		String coverImageUrl = live.getImg();
		// The cover is loaded only for a non-empty URL, and the placeholder is shown both while
		// loading and on error.
		if (coverImageUrl != null && !coverImageUrl.equals("")) {
            Picasso.with(this).load(coverImageUrl)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(coverImage);
        }
		// When the cover is the same image as the owner's photo, it is made square at screen
		// width; a 1080 px wide screen gives 1080 x 1080.
		if (coverImageUrl != null && coverImageUrl.equals(live.getPhoto())){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
			params.width = getResources().getDisplayMetrics().widthPixels;
			params.height = getResources().getDisplayMetrics().widthPixels;
			coverImage.setLayoutParams(params);
		}
		nickNameText.setText(live.getNickName());

		String description = live.getDescribe();
		if (description != null && !description.equals("")) {
            descriptionText.setText(description);
        } else {
            descriptionText.setText("这个播主很懒，还没有写简介....");
        }

		String photo = live.getPhoto();
		if (photo != null && !photo.equals("")) {
            Picasso.with(this).load(photo).error(2130837715)
                    .placeholder(2130837711).into(avatarImage);
        }

		titleText.setText(live.getTitle());

		messageAdapter = new OnlyMessageAdapter(this, criticismList, this);
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		messageList.addHeaderView(headerView);
		View view = LayoutInflater.from(this).inflate(
				R.layout.headerview, null);
		messageList.setDivider(null);
		messageList.addFooterView(view);
		messageList.setAdapter(messageAdapter);

		liveAdapter = new HorizontalLiveAdapter(PlayBackLiveInfoActivity.this,
				liveItems, this);
		liveList.setAdapter(liveAdapter);

		// Stored user id, or "" when none is saved; likeCriticism and postComment send it as the
		// author.
		userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId",
				"");

	}

	@Override
	public void loadUserInfo() {
		// Reads the profile values that postComment sends and snapshots the live's fields.
		// commentContent is captured from et_Msg at this moment, so et_Msg must already have been
		// found.
		myUserId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId",
				"");
		nickName = (String) SharedPreferencesUtils.getParam(this, "userInfo",
				"nickName", "");
		userPhoto = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo",
				"");
		liveTitle = live.getTitle();
		liveImage = live.getImg();
		commentContent = et_Msg.getText().toString().trim();
		liveUserId = String.valueOf(live.getUserId());
		liveNickName = live.getNickName();
		// String form of the live id, sent as liveId by postComment.
		liveId = String.valueOf(live.getLiveId());
	}

	public void initHeaderViews() {
		backButton = (ImageView) headerView.findViewById(R.id.iv_back);
		coverImage = (ImageView) headerView.findViewById(R.id.img_Cover_Image);
		playbackButton = (ImageView) headerView
				.findViewById(R.id.iv_playback_btn);
		titleText = (TextView) headerView.findViewById(R.id.tv_Live_Title);
		avatarImage = (CircleImageView) headerView
				.findViewById(R.id.img_Avatar);
		nickNameText = (TextView) headerView
				.findViewById(R.id.tv_Live_Nick_Name);
		addressText = (TextView) headerView.findViewById(R.id.tv_Live_Address);
		descriptionText = (TextView) headerView
				.findViewById(R.id.tv_Live_Description);
		liveList = (HorizontialListView) headerView
				.findViewById(R.id.live_list);

		emptyTipText = (TextView) headerView
				.findViewById(R.id.tv_Empty_Tip);

		emptyImage = (ImageView) headerView
				.findViewById(R.id.img_Empty_Icon);

		emptyText = (TextView) headerView.findViewById(R.id.tv_Empty_Message);

		locationIcon = (ImageView) headerView.findViewById(R.id.iv_Location);

	}

	@Override
	public void bindListeners() {
		// Every listener target must already be non-null, so this depends on both the injection
		// and initViews.
		messageButton.setOnClickListener(this);
		et_Msg.setOnEditorActionListener(this);
		playbackButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareIconButton.setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		rl_Bottom.setOnClickListener(this);
		et_Msg.setOnFocusChangeListener(new PlayBackLiveInfoActivity$2(this));
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new PlayBackLiveInfoActivity$3(this));
		// Attaches the text watcher to et_Msg.
		bindCommentWatcher();
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		messageList.setOnItemClickListener(new PlayBackLiveInfoActivity$4(this));
		liveList.setOnItemClickListener(new PlayBackLiveInfoActivity$5(this));
		avatarImage.setOnClickListener(new PlayBackLiveInfoActivity$6(this));

	}

	@Override
	public void onItemClick(View view, int position) {
		// A like tapped in a comment row goes through the same path as onThumbUpClick.
		onThumbUpClick(view, position);

	}

	@Override
	public void onItemClick2(View view, int position) {
		Intent intent = new Intent(PlayBackLiveInfoActivity.this, PlayBackLiveInfoActivity.class);
		// Opens a fresh instance of this screen for the related live at the tapped position in
		// liveItems.
		intent.putExtra("live", liveItems.get(position));
		startActivity(intent);
	}

	public void onThumbUpClick(View view, int position) {
		clickedItemLayout = (RelativeLayout) view;
		// The row stays unclickable until handler case 4 or 6 re-enables it after the server
		// answers.
		clickedItemLayout.setClickable(false);
		clickedPosition = position;
		criticismId = criticismList.get(clickedPosition).getCriticism().getCriticismId();
		thumbupState = criticismList.get(clickedPosition).getCriticism().getThumbupState();
		// 根据状态是否可点赞
		if (thumbupState == 0) {
			Toast.makeText(PlayBackLiveInfoActivity.this, "您已经点过赞了", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 如果可点赞
			// 对动画赋值
			clickedItemLayout.startAnimation(AnimationUtils
					.loadAnimation(this, R.anim.love_ainmation));
			PlayBackLiveInfoActivity$LoveThread loveThread = new PlayBackLiveInfoActivity$LoveThread(this);
			handler.removeCallbacks(loveThread);
			// LoveThread runs on handler's thread 200 ms later, after the animation has started.
			handler.postDelayed(loveThread, 200); // 0.2秒の時間を遅らせる
		}
	}

	public void showTouristDialog() {
		new SweetAlertDialog(this, 3)
				.setTitleText("游客限制")
				.setContentText("您现在是游客身份，无法进行此操作")
				.setCancelText("再看看").setConfirmText("去登陆")
				.showCancelButton(true).setConfirmClickListener(new PlayBackLiveInfoActivity$8(this))
				.setCancelClickListener(new PlayBackLiveInfoActivity$7(this)).show();
	}

	private int criticismId;
	private int thumbupState;
	private int clickedPosition;

	/**
	 * 回复点赞
	 * */
	void likeCriticism(String url) {
		// Always sends thumbupState "0" with the current userId and the criticismId that
		// onThumbUpClick stored.
		RequestBody likeBody = new FormEncodingBuilder()
				.add("userId", userId)
				.add("criticismId", String.valueOf(criticismId))
				.add("thumbupState", "0")
				.build();

		OkHttpUtil.enqueue(new Builder().url(url).post(likeBody).build(),
				new PlayBackLiveInfoActivity$10(this));
	}

	void postComment(String url, String content) {
		// The author fields come from loadUserInfo and initViews; the caller supplies the content,
		// and criticismState is always "0".
		RequestBody commentBody = new FormEncodingBuilder()
				.add("userId", userId)
				.add("userNickName", nickName)
				.add("userPhoto", userPhoto)
				.add("criticismContent", content)
				.add("liveId", liveId)
				.add("criticismState", "0")
				.build();

		OkHttpUtil.enqueue(new Builder().url(url).post(commentBody).build(),
				new PlayBackLiveInfoActivity$11(this));
	}

	@Override
	public void onClick(View view) {

		// Read on every click, defaulting to ""; a type of "3" sends collect taps to the tourist
		// dialog instead of the server.
		String userType = (String) SharedPreferencesUtils.getParam(this, "userInfo", "type",
				"");

		switch (view.getId()) {
		case R.id.iv_Collect:
		case R.id.iv_Collect_Icon:
			if (userType.equals("3")) {
				showTouristDialog();
			} else {
				// The icon is flipped immediately, before the request. isCollected itself changes
				// only when handler receives code 11 or 13, and case 18 resets the icon from the
				// server.
				if (isCollected) {
					collectButton
							.setBackgroundResource(R.drawable.star_to_collect);
				} else {
					collectButton.setBackgroundResource(R.drawable.star_to_uncollect);
				}
				PlayBackLiveInfoActivity$LiveCollectThread liveCollectThread = new PlayBackLiveInfoActivity$LiveCollectThread(this);
				new Thread(liveCollectThread).start();
			}
			break;

		case R.id.img_Cover_Image:
		case R.id.iv_playback_btn:

			Intent intent = new Intent(PlayBackLiveInfoActivity.this,
					PlayBackActivity.class);
			// PlayBackActivity receives the live under the key "Living", and this screen then
			// finishes.
			intent.putExtra("Living", live);
			startActivity(intent);
			finish();
			// no break: continues into the rl_Bottom case

		case R.id.rl_Bottom:

			shareIconButton.setBackgroundColor(0x00000000);
			break;
		case R.id.btn_Live_Share:
		case R.id.iv_Share_Icon:
			// Opens a 160 dp square popup, for example 480 x 480 px at density 3, anchored under
			// moreButtonAnchor with no offset.
			ShareSubscribePopupWindow sharePopupWindow = new ShareSubscribePopupWindow(
					dpToPx(this, 160), dpToPx(this, 160), this, live,
					"playbackinfo", handler);
			sharePopupWindow.init();
			sharePopupWindow.setFocusable(true);
			sharePopupWindow.showAsDropDown(moreButtonAnchor, 0, 0);
			sharePopupWindow.update();
			break;
		case R.id.iv_back:
		case R.id.iv_Close_Popup_Button:
			finish();
			break;
		default:
			break;
		}
	}

	void fetchLiveInfoUrl(String url) {
		// Each fetch method enqueues a GET through OkHttpUtil and hands the response to its own
		// numbered callback class.
		OkHttpUtil.enqueue(
				new Builder().url(url).build(),
				new PlayBackLiveInfoActivity$12(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs the ButterKnife binding on the fields declared in
		// PlayBackLiveInfoActivity$$ViewInjector after super.onCreate.
		ButterKnife.inject(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_live_info, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the send action is handled; any other action skips straight to return false.
		if (actionId == EditorInfo.IME_ACTION_SEND) {

			commentText = et_Msg.getText().toString().trim();
			// Blank or whitespace-only input sends msgCommentFailed and no request is made.
			if (commentText == null || commentText.equals("")) {
				Message msg2 = new Message();
				msg2.what = msgCommentFailed;
				handler.sendMessage(msg2);

			} else {
				// When isNewComment is false, the sensitive-word message is shown and the comment
				// is not sent.
				if (isNewComment) {
					PlayBackLiveInfoActivity$LeaveMessageThread thread = new PlayBackLiveInfoActivity$LeaveMessageThread(this);
					new Thread(thread).start();

				} else {
					Message message = new Message();
					message.what = msgSensitiveWord;
					handler.sendMessage(message);
				}
			}

		}

		// Returning false leaves the editor action unconsumed, so the default IME handling still
		// runs.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		int id = item.getItemId();
		switch (id) {
		// Only a menu item with the id iv_Collect is handled here, and it just shows a toast.
		case R.id.iv_Collect:
			Toast.makeText(PlayBackLiveInfoActivity.this, "你点击了“收藏”按键！", Toast.LENGTH_SHORT).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Written by handler cases 11, 13 and 18 and read by onClick to choose which icon to show.
	 */
	boolean isCollected;

	public void fetchCollectUrl(String url) {
		OkHttpUtil.enqueue(new Builder().url(url).build(),
				new PlayBackLiveInfoActivity$16(this));
	}

	void fetchLiveUrl(String url) {
		OkHttpUtil.enqueue(new Builder().url(url).build(),
				new PlayBackLiveInfoActivity$13(this));
	}

	void fetchCriticismUrl(String url) {
		OkHttpUtil.enqueue(
				new Builder().url(url).build(),
				new PlayBackLiveInfoActivity$14(this));
	}

	void fetchUserUrl(final String url) {
		OkHttpUtil.enqueue(
				new Builder().url(url).build(),
				new PlayBackLiveInfoActivity$15(this));
	}

	/**
	 * 文本改变监听器
	 * */
	private void bindCommentWatcher() {
		et_Msg.addTextChangedListener(new PlayBackLiveInfoActivity$9(this));
	}

	void cancelCollect(String url) {
		OkHttpUtil.enqueue(new Builder().url(url).build(),
				new PlayBackLiveInfoActivity$17(this));
	}

	/**
	 * Created during field initialisation while the activity is constructed on the main thread, so
	 * it is bound to the main looper and handleMessage may update views.
	 */
	Handler handler = new PlayBackLiveInfoActivity$1(this);

	@Override
	public void onResume() {
		super.onResume();
		// Starts three fetch threads on every resume, so returning from another screen refreshes
		// comments, related lives and live details.
		PlayBackLiveInfoActivity$getMessagesThread getMessagesThread = new PlayBackLiveInfoActivity$getMessagesThread(this);
		new Thread(getMessagesThread).start();
		PlayBackLiveInfoActivity$LiveThread liveThread = new PlayBackLiveInfoActivity$LiveThread(this);
		new Thread(liveThread).start();

		PlayBackLiveInfoActivity$LiveInfoThread likeThread = new PlayBackLiveInfoActivity$LiveInfoThread(this);
		new Thread(likeThread).start();
	}
}
