/*
 * Lets the user compose a two-option vote with a title of up to 30 characters and an optional
 * cropped image, then posts it to a server. EditChangedListener tracks which field has focus, sets
 * the activity's filled flags and recolours the submit button. On submit, an attached image is
 * uploaded first and its key turned into imageUrl; without one, imageUrl is "0". CreateVote then
 * posts a form and, on status 201, signals the handler, which closes the screen and broadcasts
 * create_vote_success.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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
import java.net.URI;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.DateUtil;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

public class CreateVoteActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	TextView submitButton;
	private EditText optionFirstEdit;
	private EditText optionLastEdit;
	private CheckBox createChatCheckBox;
	private TextView cancelButton;
	EditText titleEdit;
	TextView wordCountText;
	private ImageView selectImageButton;
	private ImageView takePhotoButton;
	private ImageView imagePreview;
	/**
	 * Request code for the image picker; onActivityResult also handles 500 for the camera and 6932
	 * for the crop result.
	 */
	private final int selectImageRequestCode = 1;
	/**
	 * Becomes true only after a crop result has been turned into selectedImageFile; submit uploads
	 * an image only when it is true.
	 */
	private boolean hasImage = false;

	//input complete status
	boolean titleFilled;
	/**
	 * The filled flags are set by EditChangedListener.onTextChanged for whichever field last got
	 * focus, and isInputComplete reads them.
	 */
	boolean firstOptionFilled;
	boolean lastOptionFilled;

	//get user info
	String userId;
	String accessToken;

	//create chat
	String createChat = "1";

	EditChangedListener editChangedListener;
	private final int maxTitleLength = 30;

	/**
	 * The camera's output target, created when the photo button is tapped and later used as both
	 * crop source and crop destination.
	 */
	private File captureFile;
	private File selectedImageFile;
	private String uploadToken;
	/**
	 * Sent as the form value img: the uploaded file's URL, or "0" when no image is attached.
	 * CreateVote reads it from the activity on its worker thread.
	 */
	String imageUrl;

	/**
	 * The trimmed inputs are stored on submit so that the upload callback can build CreateVote
	 * later from the same values.
	 */
	String title;
	String firstOption;
	String lastOption;

	@Override
	public void initLayout() {
		setContentView (R.layout.activity_create_vote);
	}

	/**
	 * Gives the same result for either argument: true only when the title and both options were
	 * last seen non-empty by the listener.
	 */
	public boolean isInputComplete(boolean containsImage){
		boolean isComplete;

		if(containsImage){
			isComplete = titleFilled && firstOptionFilled && lastOptionFilled;
		}else{
			isComplete = titleFilled && firstOptionFilled && lastOptionFilled;
		}

		return isComplete;
	}

	@Override
	public void initViews() {
		submitButton = (TextView) findViewById(R.id.submitButton);
		optionFirstEdit = (EditText) findViewById(R.id.firstOptionEdit);
		optionLastEdit = (EditText) findViewById(R.id.lastOptionEdit);
		createChatCheckBox = (CheckBox) findViewById(R.id.createChatCheckBox);
		cancelButton = (TextView) findViewById(R.id.cancelButton);
		titleEdit = (EditText) findViewById(R.id.titleEdit);
		selectImageButton = (ImageView) findViewById(R.id.selectImageButton);
		imagePreview = (ImageView) findViewById(R.id.selectedImage);
		wordCountText = (TextView) findViewById(R.id.wordCountText);
		takePhotoButton = (ImageView) findViewById(R.id.takePhotoButton);
	}

	@Override
	public void setListeners() {
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		selectImageButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);

		createChatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means a chat is to be created and sends type "0"; unchecked, the
				// default, sends "1".
				if(isChecked){
					Toast.makeText(CreateVoteActivity.this,"创建聊天",Toast.LENGTH_SHORT ).show();
					createChat = "0";
				}else {
					Toast.makeText(CreateVoteActivity.this,"不创建聊天",Toast.LENGTH_SHORT ).show();
					createChat = "1";
				}
			}
		});

		titleEdit.setOnFocusChangeListener(this);
		optionFirstEdit.setOnFocusChangeListener(this);
		optionLastEdit.setOnFocusChangeListener(this);

		// One watcher serves all three fields, and onFocusChange tells it which field is being
		// edited. Without the focus listeners above, the flags would land on the wrong field.
		editChangedListener = new EditChangedListener(this);
		titleEdit.addTextChangedListener(editChangedListener);
		optionFirstEdit.addTextChangedListener(editChangedListener);
		optionLastEdit.addTextChangedListener(editChangedListener);

	}

	@Override
	public void initData() {
		// Read from the userInfo preferences; CreateVote sends these values as they are.
		userId = (String) SharedPreferencesUtils.getParam( CreateVoteActivity.this,"userInfo","userId","");
		accessToken = (String) SharedPreferencesUtils.getParam(this,"userInfo","accessToken","");
		uploadToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "commonUploadToken", "");

	}

	/**
	 * Uploads selectedImageFile with the current time in milliseconds as its key, so a key of 123
	 * gives the images host plus /123. The vote is created only inside the completion handler, and
	 * a null or failed ResponseInfo shows a toast and creates no vote. Returning true means only
	 * that the upload was started.
	 */
	public boolean uploadImage(){

		UploadManager uploadManager = new UploadManager();
		long key = System.currentTimeMillis();
		uploadManager.put(selectedImageFile, String.valueOf(key), uploadToken,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject res) {
						if (info == null || !info.isOK()) {
							Toast.makeText(CreateVoteActivity.this,"图片上传失败",Toast.LENGTH_SHORT).show();
							return;
						}
						imageUrl = "http://images.example/"+key;

						// Uses the title and options stored at submit time, and the post runs on a
						// new thread.
						CreateVote createVote = new CreateVote(CreateVoteActivity.this,title,firstOption,lastOption);
						new Thread(createVote).start();
					}
				}, null);

		return true;
	}

	/**
	 * Built while the activity is constructed, so it is bound to that thread's looper. That lets
	 * CreateVote's network callback reach the UI thread for the toast and finish.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what){
				case 0:
					Toast.makeText(CreateVoteActivity.this,"创建投票成功",Toast.LENGTH_SHORT).show();
					// finish only asks for the screen to close, so the broadcast after it is still
					// sent and listeners learn that a vote was created.
					finish();
					Intent intent = new Intent("create_vote_success");
					LocalBroadcastManager.getInstance( CreateVoteActivity.this ).sendBroadcast( intent );
					break;
			}
		}
	};


	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		if (requestCode == selectImageRequestCode) {
			if (resultCode == RESULT_OK){
				List<String> path = data.getStringArrayListExtra( "select_result" );
				File srcFile = new File( path.get(0) );
				// Keeps the extension with its dot, so a.jpg gives .jpg; a path with no dot gives
				// an empty suffix.
				String type = path.get(0).lastIndexOf(".") < 0 ? "" : path.get(0).substring( path.get(0).lastIndexOf(".") );
				// The crop is written to a new file in the image folder, so the picked original is
				// left as it was.
				File destFile = FileUtils.newFile( MyAapplication.imageDir+ File.separator + CommonUtils.generateFileName() + type );
				Uri srcUri = Uri.fromFile( srcFile );
				Uri destUri = Uri.fromFile( destFile );
				new Crop( srcUri ).output( destUri, 2 ).start( this );
			}
		} else if (requestCode == 500) {
			if (resultCode == RESULT_OK) {
				Uri srcUri = Uri.fromFile( captureFile );
				// The camera photo is cropped in place: source and destination are the same URI.
				new Crop( srcUri ).output( srcUri, 2 ).start( this );
			}
		}else if (requestCode == 0) {
			hasImage = false;

		}else if (requestCode == 6932){
			// cropped image result
			if (data != null) {
				Uri uri;
				// If the returned URI is missing or not a valid file URI, the method returns and
				// leaves hasImage and the preview unchanged.
				try {
					uri = data.getData();
					selectedImageFile = new File(new URI(uri.toString()));
				}catch (Exception e){
					String errorMessage = e.getMessage().toString();
					return;
				}
				hasImage = true;

				imagePreview.setImageURI(uri);
				isInputComplete( hasImage );
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.cancelButton:
				finish();
				break;

			case R.id.submitButton:
				// Trimming means input made only of spaces counts as empty in the checks below.
				firstOption = optionFirstEdit.getText().toString().trim();
				lastOption = optionLastEdit.getText().toString().trim();
				title = titleEdit.getText().toString().trim();

				// The title is checked before the options, so only the first missing field is
				// reported.
				if(title.equals("") || title == null){
					Toast.makeText(this,"请输入投票文字",Toast.LENGTH_SHORT).show();
				}else if(firstOption.equals("") || firstOption == null || lastOption.equals("") || lastOption == null){
					Toast.makeText(this,"请输入观点",Toast.LENGTH_SHORT).show();
				} else {
					//全部输入完毕
					if(hasImage){
						uploadImage();
					}else {
						imageUrl = "0";
						CreateVote createVote = new CreateVote(this,title,firstOption, lastOption);
						new Thread(createVote).start();

					}

				}



				break;

			case R.id.selectImageButton:
				Intent intent1 = new Intent( this, MultiImageSelectorActivity.class );
				intent1.putExtra( "show_camera", true );
				intent1.putExtra( "max_select_count", 1 );
				intent1.putExtra( "select_count_mode", 0 );
				startActivityForResult( intent1, selectImageRequestCode );
				break;

			case R.id.takePhotoButton:
				Intent intent = new Intent( "android.media.action.IMAGE_CAPTURE" );
				// The file is named from DateUtil.getCurrentTime inside the image folder, and its
				// path is kept so that the 500 result can crop it.
				captureFile = new File(MyAapplication.imageDir, DateUtil.getCurrentTime() + ".jpg");
				intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( captureFile ) );
				startActivityForResult( intent, 500 );
				break;
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		ButterKnife.inject( this );
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()){
			case R.id.firstOptionEdit:
				editChangedListener.setFocusedField(1);
				break;

			case R.id.lastOptionEdit:
				editChangedListener.setFocusedField(2);
				break;

			case R.id.titleEdit:
				editChangedListener.setFocusedField(0);
				break;

		}
	}

	/**
	 * 通知后台创建投票
	 */
	static class CreateVote implements Runnable{

		private String title;
		private String firstOption;
		private String lastOption;
		final CreateVoteActivity activity;
		public CreateVote(CreateVoteActivity activity, String title, String firstOption, String lastOption) {
			this.activity = activity;
			this.title = title;
			this.firstOption = firstOption;
			this.lastOption = lastOption;
		}

		@Override
		public void run() {
			postVote("http://203.0.113.1/view",title,firstOption,lastOption);

		}

		/*
	     * accessToken String 用户接入令牌
	userId String 创建者的id
	img String 投票图片的URL
	optionFirst String 标题1
	optionLast String 标题2
	title String 标题
	     */
		void postVote(String url, String title, String firstOption, String lastOption){
			// Form names are the keys the server reads: type carries createChat, and img carries
			// the upload URL or "0".
			RequestBody voteBody = new FormEncodingBuilder()
					.add("userId",activity.userId)
					.add("title",title)
					.add("optionFirst",firstOption)
					.add("optionLast",lastOption)
					.add("img",activity.imageUrl)
					.add("type",activity.createChat)
					.add("accessToken",activity.accessToken)
					.build();
			Request request = new Request.Builder()
					.url(url)
					.post(voteBody)
					.build();
			OkHttpUtil.enqueue(request, new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					LogUtils.log("创建投票","连接服务器失败");
				}

				@Override
				public void onResponse(Response response) {
					if(response.isSuccessful()){
						// Only 201 closes the screen. Another 2xx status does nothing, and a
						// non-2xx status or a connection failure is only logged.
						if(response.code() == 201){
							LogUtils.log("创建投票","成功");
							// The callback hands off to the activity's handler instead of touching
							// views, because it may run off the UI thread.
							Message message = new Message();
							message.what =0;
							activity.handler.sendMessage(message);
						}
					}else {
						LogUtils.log("创建投票","失败");
					}
				}
			});

		}

	}

	/**
	 * TextWatcher is not told which view changed, so this watcher relies on focusedField: 0 for
	 * the title, 1 for the first option, 2 for the last option.
	 */
	static class EditChangedListener implements TextWatcher{

		private CharSequence previousText;
		private int focusedField;
		private int selectionStart;
		private int selectionEnd;
		final CreateVoteActivity activity;

		EditChangedListener(CreateVoteActivity activity) {
			this.activity = activity;
		}

		public void setFocusedField(int focusedField) {
			this.focusedField = focusedField;
		}

		@Override
		public void afterTextChanged( Editable editable) {
			if(focusedField == 0){
				selectionStart = activity.titleEdit.getSelectionStart();
				selectionEnd = activity.titleEdit.getSelectionEnd();

				// title is limited to 30 characters
				if(previousText.length()>30){
					// When the stored text is over 30 characters, the character just before the
					// cursor is removed; typing a 31st character at the end deletes it again. The
					// text is then set back with the cursor at the end.
					editable.delete(selectionStart-1,selectionEnd);
					activity.titleEdit.setText(editable);
					activity.titleEdit.setSelection(editable.length());
				}
			}

			// The button's text colour follows all three filled flags, updated after every edit to
			// any of the fields.
			if(activity.isInputComplete( false)){
				activity.submitButton.setTextColor( activity.getResources().getColor( R.color.app_bk_tab ) );
			}else {
				activity.submitButton.setTextColor( activity.getResources().getColor( R.color.app_font_fade ) );
			}
		}

		@Override
		public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2) {
			// Kept for the length check in afterTextChanged.
			previousText = charSequence;
		}

		@Override
		public void onTextChanged( CharSequence charSequence, int i, int i1, int i2) {
			if(focusedField == 0){
				// Shows the current length over the limit, such as 12/30 for a 12-character title.
				activity.wordCountText.setText( charSequence.length()+"/30");

				// Each flag turns false again when its field is emptied, so clearing a field dims
				// the submit button.
				if(charSequence.length()>0){
					activity.titleFilled = true;
				}else {
					activity.titleFilled = false;
				}
			}else if(focusedField ==1){
				if(charSequence.length()>0){
					activity.firstOptionFilled = true;
				}else {
					activity.firstOptionFilled = false;
				}
			}else if(focusedField==2){
				if(charSequence.length()>0){
					activity.lastOptionFilled = true;
				}else {
					activity.lastOptionFilled = false;
				}
			}

		}


	}
}
