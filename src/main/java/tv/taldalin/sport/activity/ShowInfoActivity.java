/*
 * Shows one live event's detail screen: a header with cover, title, duration and description, a
 * grid of other lives, and a comment list with a send box plus collect and share buttons. Of the
 * base activity hooks it overrides, initContent has to run first, because it sets the layout and
 * reads the live extra that the rest depends on. Network work runs on plain threads or OkHttp
 * callbacks, which post integer codes to the handler field; the handler applies the resulting UI
 * changes on the main thread. onResume requests live info, comments and related lives again every
 * time the screen comes back.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Request.Builder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.EventInfo;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.ScheduleReply;
import tv.taldalin.sport.bean.ScheduleReply.Criticism;
import tv.taldalin.sport.fragment.schedule.HorizontalLiveAdapter;
import tv.taldalin.sport.fragment.schedule.OnlyMessageAdapter;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.MyGridView;
import tv.taldalin.sport.view.widget.ShareSubscribePopupWindow;

/**
 * The activity serves as its own click, touch, editor-action and adapter callback listener, so
 * both adapters call back into onItemClick and onItemClick2.
 */
public class ShowInfoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener, HorizontalLiveAdapter.Callback, OnlyMessageAdapter.Callback {
	/**
	 * Fields without private are bound by the view injector and are also reached directly by the
	 * handler and callback classes in this package.
	 */
	ListView messageListView;

	Button shareButton;

	Button collectButton;

	Button messageButton;

	EditText messageEditText;

	RelativeLayout rootView;

	LinearLayout bottomLayout;

	RelativeLayout functionButtonsLayout;

	private View headerView;
	private ImageView backButton;
	private ImageView liveCover;
	private TextView titleText;
	TextView countText;
	private TextView statusText;
	private TextView durationText;
	private TextView describeText;
	private MyGridView liveGrid;
	/**
	 * Set in initContent from the live intent extra; nearly every other method dereferences it, so
	 * the extra must be supplied.
	 */
	Live live;
	String userId;
	private String nickName;
	private String userPhoto;
	private String liveTitle;
	private String liveImg;
	private String messageContent;
	private String liveUserId;
	private String liveNickName;
	/**
	 * Filled by fillLiveFields from the live id and sent as eventId by postMessage, so
	 * fillLiveFields must run before a comment is posted.
	 */
	String liveEventId;
	private boolean collectedFromServer;
	PeopleDetails user;
	RelativeLayout clickedItemLayout;
	TextView emptyMessageText;
	ImageView emptyMessageImage;
	TextView moreLiveText;
	int pageIndex;

	EventInfo eventInfo;
	boolean isCollected;
	private String inputText;

	private int thumbupState;
	private int clickedPosition;
	private int criticismId;
	/**
	 * Message codes the handler switches on; each must match a case label there. For example, 16
	 * shows the sensitive-word toast and clears the input.
	 */
	private final int sensitiveWordWhat = 16;
	private final int emptyMessageWhat = 17;
	private final int liveCountWhat = 18;
	private final int liveInfoWhat = 19;
	private final int noMessagesWhat = 20;
	private final int hideLiveTipWhat = 21;

	/**
	 * When false, onEditorAction posts the sensitive-word code instead of starting a send thread.
	 */
	boolean canLeaveMessage = true;
	/**
	 * Picks the card variant when code 15 arrives; the handler resets it to false after using it.
	 */
	boolean isMasterCard = false;
	/**
	 * Backing list for the comment adapter. The handler clears and refills it in place, and
	 * onItemClick indexes into it by position.
	 */
	List<ScheduleReply.Criticism> criticisms = new ArrayList<ScheduleReply.Criticism>();

	List<Live> liveList = new ArrayList<Live>();
	/**
	 * liveList backs the grid adapter, while otherLives holds the lives from the last related-live
	 * response, which are copied into liveList.
	 */
	List<Live> otherLives = new ArrayList<Live>();

	OnlyMessageAdapter messageAdapter;
	HorizontalLiveAdapter liveAdapter;
	ScheduleReply scheduleReply;

	/**
	 * Created while the activity is constructed on the main thread, so posted codes are handled
	 * there.
	 */
	Handler handler = new ShowInfoActivity$1(this);


	/**
	 * Each call starts its own thread, and onResume and several handler cases all call it, so the
	 * list shown is whichever result the handler processes last.
	 */
	final void loadMessages() {
		ShowInfoActivity$getMessagesThread getMessagesThread = new ShowInfoActivity$getMessagesThread(this);
		new Thread(getMessagesThread).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
	}

	private void setupTextWatcher() {
		messageEditText.addTextChangedListener(new ShowInfoActivity$6(this));
	}

	@Override
	public void initContent() {
		setContentView(R.layout.activity_show_info);
		// The live extra must be present and must deserialize to a Live. Injection follows
		// setContentView so the required views exist; otherwise findRequiredView throws.
		live = (Live) getIntent().getSerializableExtra("live");
		ButterKnife.inject(this);
	}

	@Override
	public void onItemClick2(View view, int position) {
		Intent intent = new Intent(ShowInfoActivity.this, PlayBackLiveInfoActivity.class);
		// position indexes liveList directly, so it must come from the grid adapter built on that
		// same list.
		intent.putExtra("live", liveList.get(position));
		startActivity(intent);
	}

	void postThumbUp(String url) {
		// Sends the criticismId stored by the last onItemClick, with thumbupState fixed to 0.
		RequestBody body = new FormEncodingBuilder().add("userId", userId).add("criticismId", String.valueOf(criticismId)).add("thumbupState", "0").build();

		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpUtil.enqueue(request, new ShowInfoActivity$7(this));
	}


	void postMessage(String url, String content) {
		// nickName, userPhoto and liveEventId come from fillLiveFields; criticismState is fixed to
		// 2.
		RequestBody body = new FormEncodingBuilder().add("userId", userId).add("userNickName", nickName).add("userPhoto",
				userPhoto).add("criticismContent", content).add("eventId", liveEventId).add("criticismState", "2").build();

		Request request = new Request.Builder().url(url).post(body).build();

		OkHttpUtil.enqueue(request, new ShowInfoActivity$8(this));
	}

	@Override
	public void initData() {
		userId = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "userId", (Object) "");
		// The header is inflated without a parent, and bindViews then searches it, so its views
		// exist before they are filled and before the list takes the header.
		headerView = getLayoutInflater().inflate(R.layout.live_headerview, null);
		bindViews();
		// 显示图片
		if (live.getImg() != null && !live.getImg().equals("")) {
			Picasso.with(this).load(live.getImg()).placeholder(R.drawable
					.default_vertical_image_small).error(R.drawable.default_vertical_image_small).into(liveCover);
		}
		//设置收藏背景
		if (live.getUserFollowEvent() == 0) {
			isCollected = true;
			collectButton.setBackgroundResource(R.drawable.collected);
		} else {
			isCollected = false;
			collectButton.setBackgroundResource(R.drawable.collection_selector);
		}
		durationText.setText(live.getDuration() + "");
		String describe = live.getDescribe();
		if (describe == null || describe.equals("")) {
			describeText.setVisibility(View.GONE);
		} else {
			describeText.setText(describe);
		}
		titleText.setText(live.getTitle());

		messageAdapter = new OnlyMessageAdapter(this, criticisms, this);

		// Header and footer are added before setAdapter, which older ListView versions require.
		// The header is added with isSelectable false, so it does not act as an item.
		View emptyFooter = LayoutInflater.from(this).inflate(R.layout.list_empty_footer, null);
		messageListView.addFooterView(emptyFooter);
		messageListView.setDivider(null);
		messageListView.addHeaderView(headerView, null, false);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnTouchListener(this);
		liveAdapter = new HorizontalLiveAdapter(this, liveList, this);
		liveGrid.setAdapter(liveAdapter);

		// A stored yes wins over the server value. With no stored value, the default no makes the
		// state fall back to live.isCollect().
		String collectFlag = (String) SharedPreferencesUtils.getParam((Context) ShowInfoActivity.this, "userInfo", "collect" + live
				.getLiveId(), (Object) "no");
		if (collectFlag.equals("yes")) {
			isCollected = true;
			collectButton.setBackgroundResource(R.drawable.collected);
		} else if (collectFlag == null || collectFlag.equals("no")) {
			collectedFromServer = live.isCollect();
			isCollected = collectedFromServer;
			if (collectedFromServer) {
				collectButton.setBackgroundResource(R.drawable.collected);
			} else {
				collectButton.setBackgroundResource(R.drawable.collection_selector);
			}
		}
	}

	void requestLiveStatus(String url) {
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new ShowInfoActivity$9(this));
	}

	@Override
	public void onItemClick(View view, int position) {
		// Disables the tapped row until the handler re-enables it after a thumb-up or cancel
		// result. position indexes criticisms, so the adapter must report positions within that
		// list.
		clickedItemLayout = (RelativeLayout) view;
		clickedItemLayout.setClickable(false);
		clickedPosition = position;
		criticismId = criticisms.get(clickedPosition).getCriticism().getCriticismId();
		thumbupState = criticisms.get(clickedPosition).getCriticism().getThumbupState();
		// A thumbupState of 0 means this user already liked the comment: only a toast shows and no
		// request is made.
		if (thumbupState == 0) {
			Toast.makeText(this, "您已经点过赞了", Toast.LENGTH_SHORT).show();
		} else {
			clickedItemLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_listview));
			ShowInfoActivity$LoveThread loveThread = new ShowInfoActivity$LoveThread(this);
			handler.removeCallbacks(loveThread);
			// The thumb-up runnable runs on the handler's thread 200 ms later, after the row
			// animation has started.
			handler.postDelayed(loveThread, 200);
		}
	}

	@Override
	public void bindListeners() {
		messageButton.setOnClickListener(this);
		messageEditText.setOnClickListener(this);
		messageEditText.setOnEditorActionListener(this);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ShowInfoActivity$2(this));

		backButton.setOnClickListener(this);
		setupTextWatcher();
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		messageListView.setOnItemClickListener(new ShowInfoActivity$3(this));
	}

	void fetchLiveVideos(String url) {
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new ShowInfoActivity$10(this));
	}

	@Override
	public void fillLiveFields() {
		// Snapshots the stored user nick name and photo, plus the live's fields, into strings for
		// the request builders. messageContent reads the box at call time, so text typed later is
		// not included.
		nickName = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "nickName", (Object) "");
		userPhoto = (String) SharedPreferencesUtils.getParam((Context) this, "userInfo", "photo", (Object) "");
		liveTitle = live.getTitle();
		liveImg = live.getImg();
		messageContent = messageEditText.getText().toString().trim();
		liveUserId = String.valueOf(live.getUserId());
		liveNickName = live.getNickName();
		liveEventId = String.valueOf(live.getLiveId());
	}

	void requestCollect(String url) {
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new ShowInfoActivity$11(this));
	}

	public void bindViews() {
		// All these views live in headerView, not in the activity layout, so headerView must be
		// inflated first, as initData does.
		backButton = (ImageView) headerView.findViewById(R.id.iv_show_info_back);
		liveCover = (ImageView) headerView.findViewById(R.id.iv_live_info_cover);
		titleText = (TextView) headerView.findViewById(R.id.tv_live_info_title);
		countText = (TextView) headerView.findViewById(R.id.tv_live_item_count);
		statusText = (TextView) headerView.findViewById(R.id.tv_live_item_status);
		durationText = (TextView) headerView.findViewById(R.id.tv_live_during);
		describeText = (TextView) headerView.findViewById(R.id.tv_live_info_describe);
		liveGrid = (MyGridView) headerView.findViewById(R.id.gv_live_list);
		emptyMessageText = (TextView) headerView.findViewById(R.id.tv_empty_message);
		emptyMessageImage = (ImageView) headerView.findViewById(R.id.iv_empty_message);
		moreLiveText = (TextView) headerView.findViewById(R.id.tv_more_list_tip);

	}

	void requestLiveInfo(String url) {
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new ShowInfoActivity$12(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		messageListView = (ListView) v;
		messageListView.getItemAtPosition(0);
		// Returning false leaves scrolling and clicks to the list's own handling.
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the send action is handled. Returning false in every case means the event is not
		// consumed.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			// Trimming first means text made only of spaces counts as empty and posts code 17.
			inputText = messageEditText.getText().toString().trim();
			if (inputText == null || inputText.equals("")) {
				Message message = new Message();
				message.what = emptyMessageWhat;
				handler.sendMessage(message);
			} else {
				if (canLeaveMessage) {
					ShowInfoActivity$LeaveMessageThread msgThread = new ShowInfoActivity$LeaveMessageThread(this);
					new Thread(msgThread).start();
				} else {
					Message message = new Message();
					message.what = sensitiveWordWhat;
					handler.sendMessage(message);
				}
			}
		}
		return false;
	}

	public void requestUnCollect(String url) {
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new ShowInfoActivity$13(this));
	}

	public void showGuestLimitDialog() {
		// Shown to guest users; the confirm and cancel listeners decide what each button does.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("游客限制").setContentText("您现在是游客身份，无法进行此操作").setCancelText("再看看").setConfirmText("去登陆").showCancelButton(true).setConfirmClickListener(new ShowInfoActivity$5(this)).setCancelClickListener(new ShowInfoActivity$4(this)).show();
	}

	void sendGetRequest(String url) {
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new ShowInfoActivity$14(this));
	}

	@Override

	public void onClick(View v) {
		// Read on every click. Type 3 marks a guest, who gets the limit dialog instead of
		// collecting or commenting.
		String userType = (String) SharedPreferencesUtils.getParam((Context) ShowInfoActivity.this, "userInfo", "type", (Object) "");
		switch (v.getId()) {
			case R.id.iv_show_info_back:
				this.finish();
				break;
			case R.id.btn_Live_Collect:
				if (!userType.equals("3")) {
					// isCollected picks the direction: a collected live is un-collected, and an
					// uncollected one is collected. The handler updates the flag only after the
					// server answers.
					if (isCollected) {
						ShowInfoActivity$LiveDisCollectThread liveDisCollectThread = new ShowInfoActivity$LiveDisCollectThread(this);
						new Thread(liveDisCollectThread).start();
					} else {
						ShowInfoActivity$LiveCollectThread liveCollectThread = new ShowInfoActivity$LiveCollectThread(this);
						new Thread(liveCollectThread).start();
					}
				} else {
					showGuestLimitDialog();
				}
				break;
			case R.id.btn_Live_Message:
				if (!userType.equals("3")) {
					// Focus is enabled and requested before showSoftInput, which needs the view to
					// hold focus before it opens the keyboard.
					messageEditText.setFocusable(true);
					messageEditText.setFocusableInTouchMode(true);
					messageEditText.requestFocus();
					messageEditText.findFocus();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context
							.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(messageEditText, 0);
				} else {
					showGuestLimitDialog();
				}
				break;
			case R.id.btn_Live_Share:
				ShareSubscribePopupWindow shareSubscribePopupWindow = new ShareSubscribePopupWindow(ShowInfoActivity
						.this, handler, live, "showinfo");
				shareSubscribePopupWindow.init();
				View view = rootView;
				shareSubscribePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Live info, comments and related lives load in three parallel threads, and each reports
		// back through the handler.
		ShowInfoActivity$LiveInfoThread liveInfoThread = new ShowInfoActivity$LiveInfoThread(this);
		new Thread(liveInfoThread).start();
		loadMessages();
		ShowInfoActivity$LiveThread liveThread = new ShowInfoActivity$LiveThread(this);
		new Thread(liveThread).start();
	}
}
