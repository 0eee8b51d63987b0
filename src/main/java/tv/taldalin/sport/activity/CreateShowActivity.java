/*
 * Builds a new show from a cover image, a title, a description and a set of lives, then creates it
 * on the server in stages. Pressing create checks the inputs and calls uploadCover. A successful
 * upload sets coverUrl and starts createShowThread, which posts the event. A 201 reply stores
 * eventId, and handler then broadcasts a placeholder Live for the new show and starts
 * ShowAddLivesThread, which posts the lives as JSON. When that succeeds, the screen closes. These
 * stages share the fields title, description, coverUrl and eventId across threads, so each one
 * relies on the one before it having set them.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import gdg.ninja.croplib.Crop;
import gdg.ninja.croplib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.EventId;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.fragment.me.MeAdapter;
import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.MySmartListView;

public class CreateShowActivity extends BaseActivity implements
		View.OnClickListener, MeAdapter.Callback {

	String title;
	String description;
	String coverUrl;

	private String userId;
	String userPhoto;
	private ImageView coverImage;
	private Button submitButton;
	private MySmartListView listView;
	private TextView addLivesButton;
	String nickName;
	private Button backButton;
	private String uploadToken;
	/**
	 * Request and message codes. selectImageCode is the request code for the image picker; the
	 * others are handler message codes, though only liveListMsg, createdMsg, createFailedMsg and
	 * showCreatedMsg are handled.
	 */
	private final int selectImageCode = 1;
	private final int cancelCode = 2;
	private final int photoCode = 3;
	private final int titleCode = 4;
	private final int liveListMsg = 5;
	private final int createdMsg = 6;
	private final int createFailedMsg = 7;
	private final int showCreatedMsg = 8;
	private final int unusedMsg = 9;
	/**
	 * Set after a crop result is read and cleared for request code 0; the create check looks at
	 * imageUri, not this flag.
	 */
	private boolean hasCover = false;
	private Uri imageUri;
	private File imageFile;
	MeAdapter adapter;
	List<Live> lives = new ArrayList();
	private View headerView;
	/**
	 * Lives picked for the show, in the order they get in buildLivesJson; the adapter shows this
	 * same list.
	 */
	private List<Live> pendingLives = new ArrayList();
	EditText titleEdit;
	EditText descEdit;
	RelativeLayout loadingLayout;
	/**
	 * Id returned by the event-creation call; buildLivesJson and the broadcast Live both read it,
	 * so it must be set before createdMsg is handled.
	 */
	int eventId;

	@Override
	public void setLayout() {
		this.setContentView(R.layout.activity_create_show);
	}

	@Override
	public void onCheckChanged(View v, int position) {
	}

	/**
	 * Final stage: posts the user id and the lives JSON. Success sends showCreatedMsg, and an HTTP
	 * error or network failure shows a toast through handler.post so it runs on the UI thread.
	 */
	void submitLives(String requestUrl, String liveIds)
			throws IOException {
		RequestBody formBody = new FormEncodingBuilder().add("userId", userId)
				.add("liveIds", liveIds).build();
		Request request = new Request.Builder().url(requestUrl)
				.post(formBody).build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onResponse(Response response) {
				if (response.isSuccessful()) {
					Message msg = new Message();
					msg.what = showCreatedMsg;
					handler.sendMessage(msg);
				} else {
					handler.post(() -> Toast.makeText(CreateShowActivity.this, "添加直播失败",
							Toast.LENGTH_SHORT).show());
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				LogUtils.debug("toevent", "faile");
				handler.post(() -> Toast.makeText(CreateShowActivity.this, "添加直播失败",
						Toast.LENGTH_SHORT).show());
			}

		});
	}

	/**
	 * Posts the show's fields together with coverUrl, so the upload must have finished first. Only
	 * a 201 reply counts as created and sets eventId. Any other successful code sends
	 * createFailedMsg, and an unsuccessful response sends nothing.
	 */
	void submitEvent(String requestUrl, String title, String description)
			throws IOException {
		RequestBody formBody = new FormEncodingBuilder().add("userId", userId)
				.add("userNickName", nickName).add("userPhoto", userPhoto)
				.add("eventTitle", title).add("eventDescribe", description)
				.add("eventImg", coverUrl).add("eventType", "3").add("userType", "1")
				.build();
		Request request = new Request.Builder().url(requestUrl)
				.post(formBody).build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					Gson gson = new Gson();
					if (response.code() == 201) {
						EventId msg = gson.fromJson(
								response.body().string(),
								new TypeToken<EventId>() {
								}.getType());
						eventId = msg.getEventId();
						Message message = new Message();
						message.what = createdMsg;
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = createFailedMsg;
						handler.sendMessage(message);
					}
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				handler.post(() -> Toast.makeText(CreateShowActivity.this, "连接服务器失败",
						Toast.LENGTH_SHORT).show());
			}

		});
	}

	/**
	 * Runs on the UI thread and moves the creation chain forward on createdMsg. It closes the
	 * screen on showCreatedMsg and fills the list on liveListMsg.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case createdMsg:
				LogUtils.debug("获取节目ID", "success");
				// Announces the new show through a local broadcast before its lives are attached,
				// using a Live built from the fields gathered earlier and state -3.
				Intent intent = new Intent("android.intent.action.createshow_success");
				Live live=new Live();
				live.setLiveId(eventId);
				live.setImg(coverUrl);
				live.setNickName(nickName);
				live.setPhoto(userPhoto);
				live.setTitle(title);
				live.setState(-3);
				intent.putExtra("newShow", live);
				LocalBroadcastManager.getInstance(
						CreateShowActivity.this).sendBroadcast(intent);

				ShowAddLivesThread thread1 = new ShowAddLivesThread();
				new Thread(thread1).start();
				break;
			case showCreatedMsg:
				finish();
				Toast.makeText(CreateShowActivity.this,
						"创建节目成功,您可以在我的直播中查看您创建的节目", Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			case createFailedMsg:
				LogUtils.debug("获取节目ID", "failed");
				break;
			// Replaces the whole list with the set from the picker and hides the loading view; the
			// set's iteration order becomes the list order.
			case liveListMsg:
				loadingLayout.setVisibility(View.GONE);
				lives.clear();

				Set<Live> SetLives = (Set<Live>) msg.obj;
				for (Live live2 : SetLives) {
					lives.add(live2);
				}
				adapter.notifyDataSetChanged();

				break;
			}
		}
	};

	public CreateShowActivity() {
	}

	/**
	 * Create checks the image, then the title, then the description, then that at least one live
	 * was added. It shows the first missing item and starts the upload only when all four are
	 * present.
	 */
	@Override
	public void onClick(View v) {
		String title;
		String description;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.create:
			title = titleEdit.getText().toString().trim();
			description = descEdit.getText().toString().trim();
			if (imageUri == null || imageUri.equals("")) {
				Toast.makeText(this, "请为您的节目添加图片", Toast.LENGTH_SHORT).show();
			} else if (title == null || title.equals("")) {
				Toast.makeText(this, "请为您的节目添加标题", Toast.LENGTH_SHORT).show();
			} else if (description == null || description.equals("")) {
				Toast.makeText(this, "请为您的节目添加描述", Toast.LENGTH_SHORT).show();
			} else if (lives.size() == 0) {
				Toast.makeText(this, "请添加直播", Toast.LENGTH_SHORT).show();
			} else {
				uploadCover();
			}
			break;
		case R.id.cover_image:
			Intent intent4 = new Intent(CreateShowActivity.this,
					MultiImageSelectorActivity.class);
			intent4.putExtra("show_camera", true);
			intent4.putExtra("max_select_count", 1);
			intent4.putExtra("select_count_mode", 0);
			// Opens the picker for one image with the camera option on; the result comes back
			// under selectImageCode.
			startActivityForResult(intent4, selectImageCode);
			break;
		case R.id.add_videos:
			Intent intent = new Intent(CreateShowActivity.this,
					AddLiveActivity.class);
			// The picker screen answers with result code 11, which onActivityResult matches by
			// result code.
			startActivityForResult(intent, 11);
			break;

		}
	}

	@Override
	public void initView() {
		// The form lives in a list header, so its views are looked up on headerView, not on the
		// activity.
		headerView = getLayoutInflater().inflate(R.layout.head_create_show,
				null);
		bindHeaderViews();

		backButton = (Button) findViewById(R.id.back);
		submitButton = (Button) findViewById(R.id.create);
		listView = (MySmartListView) findViewById(R.id.listview);
		listView.addHeaderView(headerView);

		adapter = new MeAdapter(this, lives, false, this);
		listView.setAdapter(adapter);

	}

	@Override
	public void initListener() {
		coverImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the list has headers (pull-to-refresh, the form) above the lives
				if (position < listView.getHeaderViewsCount()) return;
				Intent intent = new Intent(CreateShowActivity.this,
						PlayBackActivity.class);
				intent.putExtra("Living", (Serializable) lives.get(position - listView.getHeaderViewsCount()));
				startActivity(intent);
			}
		});
		addLivesButton.setOnClickListener(this);
	}

	/**
	 * Reads the form into the shared title and description fields, so the broadcast Live later has
	 * the same title that was submitted, and then posts the event.
	 */
	class createShowThread implements Runnable {
		@Override
		public void run() {
			title = titleEdit.getText().toString().trim();
			description = descEdit.getText().toString().trim();

			try {
				submitEvent("http://203.0.113.10/addEvent", title,
						description);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the lives JSON using eventId and submits it; a JSON failure stops the chain without
	 * any request.
	 */
	class ShowAddLivesThread implements Runnable {
		@Override
		public void run() {
			try {
				String jsonLiveIds = buildLivesJson();
				submitLives("http://203.0.113.10/toEvent", jsonLiveIds);
			} catch (IOException e) {
				LogUtils.debug("toEvent", "http://203.0.113.10/toEvent");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initData() {
		uploadToken = (String) SharedPreferencesUtils.getParam(this, "userInfo",
				"commonUploadToken", "");
		userId = (String) SharedPreferencesUtils.getParam(this, "userInfo",
				"userId", "");
		nickName = (String) SharedPreferencesUtils.getParam(this, "userInfo",
				"nickName", "");
		userPhoto = (String) SharedPreferencesUtils.getParam(this, "userInfo",
				"photo", "");
	}

	public void bindHeaderViews() {
		coverImage = (ImageView) headerView.findViewById(R.id.cover_image);
		titleEdit = (EditText) headerView.findViewById(R.id.show_title);
		descEdit = (EditText) headerView.findViewById(R.id.desc);

		addLivesButton = (TextView) headerView.findViewById(R.id.add_videos);
		loadingLayout = (RelativeLayout) headerView
				.findViewById(R.id.loading_loayout);

	}

	/**
	 * Uploads imageFile under a key made from the current time in milliseconds, so two uploads in
	 * the same millisecond would share a key. The result arrives in complete; the returned true
	 * does not mean the upload worked.
	 */
	public boolean uploadCover() {
		final UploadManager upManager = new UploadManager();

		long time = System.currentTimeMillis();
		final String key = String.valueOf(time);

		UpCompletionHandler complete = new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info,
					JSONObject response) {
				if (info == null || !info.isOK()) {
					handler.post(() -> Toast.makeText(CreateShowActivity.this, "上传图片失败",
							Toast.LENGTH_SHORT).show());
					return;
				}
				// The public cover URL is the image host plus the upload key, and only after this
				// is it safe to start creating the event.
				coverUrl = "http://images.example/" + key;
				Log.e("qiniu", info + ".jpg");
				createShowThread thread = new createShowThread();
				new Thread(thread).start();
			}
		};

		upManager.put(imageFile, key, uploadToken, complete, null);
		return true;
	}

	/**
	 * For lives with ids 7 and 9 and eventId 3, the liveIds array holds two entries: liveId 7 with
	 * order 0 and liveId 9 with order 1, both with eventId 3.
	 */
	public String buildLivesJson() throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < lives.size(); i++) {
			JSONObject json = new JSONObject();
			json.put("liveId", lives.get(i).getLiveId());
			json.put("order", i);
			json.put("eventId", eventId);
			jsonArray.put(json);
		}
		JSONObject mainJson = new JSONObject();
		mainJson.put("liveIds", jsonArray);
		return mainJson.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request-code checks come first, and the picker's result code 11 is tested last, so
		// it is only reached when no listed request code matches.
		if (requestCode == selectImageCode) {
			if (resultCode == RESULT_OK) {

				List<String> select = data
						.getStringArrayListExtra("select_result");
				File f = new File(select.get(0));
				// Takes the extension with its dot, so ".../a/b.jpg" gives ".jpg". A path without
				// a dot gives no extension.
				String outputPhotoName = select.get(0).lastIndexOf(".") < 0 ? "" : select.get(0).substring(
						select.get(0).lastIndexOf("."));
				// The cropped copy goes to the app's image folder under a generated name that
				// keeps the source file's extension.
				File f1 = FileUtils.newFile(MyAapplication.imageDir
						+ File.separator + CommonUtils.generateFileName()
						+ outputPhotoName);

				Uri input = Uri.fromFile(f);
				Uri output = Uri.fromFile(f1);
				Crop crop = new Crop(input);
				crop.output(output, 1);
				crop.start(this);

			}
		} else if (requestCode == 0) {
			hasCover = false;

		} else if (requestCode == 6932) {
			// result of the crop screen
			if (data != null) {
				try {
					imageUri = data.getData();
					// Turns the content URI from the crop screen into a File for the upload; if
					// that fails, the method returns early and the cover stays as it was.
					imageFile = new File(new URI(imageUri.toString()));
				} catch (Exception e) {
					e.getMessage().toString();
					return;
				}
				hasCover = true;
				coverImage.setImageURI(imageUri);
			}
		} else if (resultCode == 11) {
			// Reads the set returned by the picker screen and hands it to handler, which rebuilds
			// the list on the UI thread.
			Set<Live> videos = (Set<Live>) data.getExtras().get(
					"mAddVideos");
			Message msg = new Message();
			msg.obj = videos;
			msg.what = liveListMsg;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
