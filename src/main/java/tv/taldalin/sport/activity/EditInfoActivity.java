/*
 * Lets the signed-in user edit nickname, signature and avatar, filling the form from the
 * "userInfo" preferences in initData. Tapping the avatar opens a single-image picker, whose pick
 * is copied into a crop request, and the cropped file becomes photoFile. Saving uploads photoFile,
 * then PhotoUploadCompletionHandler chooses the photo URL and starts EditInfo on a new thread,
 * which stores name and sign in both "userInfo" and "LoginInfo" and sends a PUT form. The HTTP
 * callback and validation report back only through handler messages 1 to 4, which show toasts and
 * close the screen on the main thread.
 */
package tv.taldalin.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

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
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {


    private ImageView backView;
    EditText nickNameInput, signInput;
    private CircleImageView avatarView;
    /**
     * Set only from a 6932 result; this is the file uploadPhoto sends.
     */
    File photoFile;
    /**
     * The photo value sent by updateUserInfo: it starts as originalPhotoUrl, and the upload
     * callback sets it to the new CDN URL or back to the original.
     */
    String photoUrl;
    /**
     * True once the picker returned RESULT_OK; the upload callback adopts the uploaded URL only
     * while this is true, and message 4 clears it.
     */
    boolean photoSelected = false;
    private SpotsDialog progressDialog;
    private TextView saveView;
    private TextView cancelView;

    /**
     * Set true once a 6932 result yields a file, false on request code 0.
     */
    private boolean hasNewPhoto;

    private String userId;
    private String nickName;
    private String sign;
    /**
     * Photo URL stored before this screen opened; the fallback when the upload fails or no image
     * was picked, and what message 4 writes back.
     */
    String originalPhotoUrl;
    private String accessToken;
    /**
     * Directory where the crop output file is created.
     */
    private String cacheDirPath = MyAapplication.cacheDirPath;


    @Override
    public void initLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_editinfo);


    }

    @Override
    public void initViews() {
        nickNameInput = ((EditText) findViewById(R.id.editText2));
        signInput = (EditText) findViewById(R.id.signInput);
        avatarView = (CircleImageView) findViewById(R.id.head_user);
        backView = (ImageView) findViewById(R.id.imageView4);
        cancelView = (TextView) findViewById(R.id.cancel);
        saveView = (TextView) findViewById(R.id.saveText);


    }

    @Override
    public void setListeners() {

        avatarView.setOnClickListener(this);
        backView.setOnClickListener(this);
        nickNameInput.setOnEditorActionListener(this);
        signInput.setOnEditorActionListener(this);
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // Each read falls back to an empty string if the key is missing.
        uploadToken = (String) SharedPreferencesUtils.getParam(this,"userInfo","commonUploadToken","");
        userId = (String) SharedPreferencesUtils.getParam(this,"userInfo","userId", "");
        nickName = (String) SharedPreferencesUtils.getParam(this,"userInfo","nickName","");
        sign = (String) SharedPreferencesUtils.getParam(this,"userInfo","sign","");
        originalPhotoUrl = (String) SharedPreferencesUtils.getParam(this,"userInfo","photo","");
        accessToken = (String) SharedPreferencesUtils.getParam(this,"userInfo","accessToken","");
        photoUrl = originalPhotoUrl;
        // Only a non-empty stored URL is loaded; the same drawable serves as placeholder and error
        // image, resized to 45x45 px.
        if (originalPhotoUrl != null && !originalPhotoUrl.equals("")) {
            Picasso.with(this).load(originalPhotoUrl).placeholder(R.drawable.colla).error(R.drawable.colla).resize(45, 45).into(avatarView);
        }

        nickNameInput.setText(nickName);
        signInput.setText(sign);

    }

    /**
     * Starts an asynchronous upload of photoFile with the cached upload token, keyed by the
     * current time in milliseconds. The result arrives in PhotoUploadCompletionHandler, which goes
     * on to send the profile update, so the returned true only means the upload was queued.
     */
    public boolean uploadPhoto() {
        UploadManager uploadManager = new UploadManager();
        long time = System.currentTimeMillis();
        uploadManager.put(photoFile, String.valueOf(time), uploadToken, new PhotoUploadCompletionHandler(this), null);
        return true;
    }

    String uploadedPhotoUrl;
    private String uploadToken;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the image picker started from the avatar click.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                photoSelected = true;
                // Only the first path is used, matching max_select_count 1.
                List<String> images = data.getStringArrayListExtra("select_result");
                File originalFile = new File(images.get(0));
                // Keeps the text from the last dot of the path, e.g. "/pics/a.jpg" gives ".jpg";
                // with no dot the suffix is empty.
                String suffix = images.get(0).lastIndexOf(".") < 0 ? "" : images.get(0).substring(images.get(0).lastIndexOf("."));
                File myfile = FileUtils.newFile(cacheDirPath + File.separator + CommonUtils.generateFileName() + suffix);
                Uri source = Uri.fromFile(originalFile);
                Uri dest = Uri.fromFile(myfile);
                // The crop writes to a new, uniquely named file in the cache directory, so the
                // picked original is never overwritten.
                new Crop(source).output(dest, 2).start(EditInfoActivity.this);
            }
        } else if (requestCode == 0) {
            hasNewPhoto = false;
        } else if (requestCode == 6932) {
            // A null intent leaves photoFile and the preview unchanged.
            if (data != null) {
                Uri uri = null;

                // Converting through java.net.URI needs a file URI; any failure dismisses the
                // progress dialog if one exists and returns, keeping the previous photo.
                try {
                    uri = data.getData();
                    photoFile = new File(new URI(uri.toString()));
                } catch (
                        Exception e
                        )

                {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    e.getMessage().toString();
                    return;
                }
                hasNewPhoto = true;
                // The preview shows the cropped image before anything is uploaded.
                avatarView.setImageURI(uri);
            }
        }
    }

    /**
     * Created with the activity on the main thread, so messages sent from the network callback and
     * the worker thread are handled on the UI thread.
     */
    Handler handler = new MessageHandler(this);


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView4://返回按钮
                finish();
                break;
            case R.id.linear_namechange://点击切换输入框焦点
                nickNameInput.setFocusable(true);
                break;
            case R.id.linear_signchange://点击切换输入框焦点
                signInput.setFocusable(true);
                break;
            case R.id.head_user://点击进行拍照
                Intent intent = new Intent(EditInfoActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("select_count_mode", 0);

                startActivityForResult(intent, 1);
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.saveText:
                // A valid nickname always starts the upload; the profile update itself is sent
                // later from the upload callback.
                if (!nickNameEmpty()) {
                    uploadPhoto();
                }
                break;

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // The send key on either input skips the upload and submits with whatever photoUrl
            // currently holds.
            case EditorInfo.IME_ACTION_SEND:
                if (!nickNameEmpty()) {
                    new Thread(new EditInfo(this)).start();
                }
                break;
            default:
                break;

        }
        // Returning false lets the editor also run its default handling for the action.
        return false;
    }

    /** 用户名为空时提示 (消息 3), 不保存 */
    boolean nickNameEmpty() {
        // Because of trim, a name of only spaces counts as empty.
        if (nickNameInput.getText().toString().trim().isEmpty()) {
            handler.sendEmptyMessage(3);
            return true;
        }
        return false;
    }

    /**
     * The url argument is only the endpoint; the photo field comes from photoUrl. The result is
     * delivered to UpdateUserInfoCallback off the main thread.
     */
    void updateUserInfo(String url, String username, String sign) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("nickName", username)
                .add("sign", sign)
                .add("photo", photoUrl)
                .add("accessToken",accessToken)
                .build();
        Request request = new Request.Builder().url(url).put(requestBody).build();
        OkHttpUtil.enqueue(request, new UpdateUserInfoCallback(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }




    static class MessageHandler extends Handler {
        final EditInfoActivity activity;

        MessageHandler(EditInfoActivity editinfoactivity) {
            super();
            this.activity = editinfoactivity;
        }

        public void handleMessage(Message message)
        {
            // Messages 1 and 2 close the screen after the toast; 3 leaves it open so the name can
            // be fixed; 4 writes the original photo back to both preference files and closes.
            switch (message.what) {
                case 1:
                    Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                case 2:
                    Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                case 3:
                    Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    SharedPreferencesUtils.setParam(activity, "userInfo", "photo", activity.originalPhotoUrl);
                    SharedPreferencesUtils.setParam(activity, "LoginInfo", "photo", activity.originalPhotoUrl);
                    activity.photoSelected = false;
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    static class UpdateUserInfoCallback implements Callback {
        final EditInfoActivity activity;

        UpdateUserInfoCallback(EditInfoActivity editinfoactivity) {
            activity = editinfoactivity;
        }

        public void onFailure(Request request, IOException ioexception) {
            LogUtils.log("修改失败", request.toString());
            Message message = new Message();
            message.what = 2;
            activity.handler.sendMessage(message);
        }

        public void onResponse(Response response)
        {
            // Only exactly 200 counts as success; any other code, such as 201 or 500, posts
            // message 2 like a network failure does.
            if (response.code() == 200) {
                LogUtils.log("修改成功", "success```````````````````");
                Message message = new Message();
                message.what = 1;
                activity.handler.sendMessage(message);

            } else {
                Message message = new Message();
                message.what = 2;
                activity.handler.sendMessage(message);
            }
        }
    }

    static class PhotoUploadCompletionHandler implements UpCompletionHandler {
        final EditInfoActivity activity;

        PhotoUploadCompletionHandler(EditInfoActivity editinfoactivity) {
            activity = editinfoactivity;
        }

        public void complete(String key, ResponseInfo info, JSONObject response) {
            // The URL is built from the key before the result is checked, so it is set even after
            // a failed upload but only used on success.
            activity.uploadedPhotoUrl = (new
                    StringBuilder("http://cdn.example/")).append(key).toString();
            // Both conditions are needed: a successful upload alone does not replace the photo
            // unless the picker returned an image.
            if (info.isOK() && activity.
                    photoSelected) {
                activity.photoUrl =
                        activity.uploadedPhotoUrl;
                SharedPreferencesUtils.setParam(activity, "userInfo", "photo", activity.uploadedPhotoUrl);
                SharedPreferencesUtils.setParam(
                        activity, "LoginInfo", "photo", activity.uploadedPhotoUrl);
            }
            else
            {
                // On failure or without a picked image the original URL is sent again; the update
                // thread starts in both cases, so the profile save never waits on a successful
                // upload.
                activity.photoUrl = activity.originalPhotoUrl;
            }
            (new Thread(new EditInfo(activity))).start();
        }
    }

    static class EditInfo implements Runnable {
        final EditInfoActivity activity;

        EditInfo(EditInfoActivity editinfoactivity) {
            activity = editinfoactivity;
        }

        /**
         * Runs off the main thread and writes the trimmed name and sign to both userInfo and
         * LoginInfo before the request, so local values change even if the server later rejects
         * them.
         */
        public void run() {
            String name = activity.nickNameInput.getText().toString().trim();
            String sign = activity.signInput.getText().toString().trim();

            SharedPreferencesUtils.setParam(activity, "userInfo", "nickName", name);
            SharedPreferencesUtils.setParam(
                    activity, "LoginInfo", "nickName", name);
            SharedPreferencesUtils.setParam(
                    activity, "userInfo", "sign", sign);
            SharedPreferencesUtils.setParam(
                    activity, "LoginInfo", "sign", sign);
            activity.updateUserInfo("http://203.0.113.1/updateUser", name, sign);
        }
    }
}
