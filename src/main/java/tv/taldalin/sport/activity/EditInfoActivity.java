package tv.taldalin.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.storage.UploadManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import gdg.ninja.croplib.Crop;
import gdg.ninja.croplib.utils.FileUtils;

import java.io.File;
import java.net.URI;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {


    private ImageView backView;
    EditText nickNameInput, signInput;
    private CircleImageView avatarView;
    File photoFile;
    String photoUrl;
    boolean photoSelected = false;
    private SpotsDialog progressDialog;
    private TextView saveView;
    private TextView cancelView;

    private boolean hasNewPhoto;

    private String userId;
    private String nickName;
    private String sign;
    String originalPhotoUrl;
    private String accessToken;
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
        uploadToken = (String) SharedPreferencesUtils.getParam(this,"userInfo","commonUploadToken","");
        userId = (String) SharedPreferencesUtils.getParam(this,"userInfo","userId", "");
        nickName = (String) SharedPreferencesUtils.getParam(this,"userInfo","nickName","");
        sign = (String) SharedPreferencesUtils.getParam(this,"userInfo","sign","");
        originalPhotoUrl = (String) SharedPreferencesUtils.getParam(this,"userInfo","photo","");
        accessToken = (String) SharedPreferencesUtils.getParam(this,"userInfo","accessToken","");
        photoUrl = originalPhotoUrl;
        if (originalPhotoUrl != null && !originalPhotoUrl.equals("")) {
            Picasso.with(this).load(originalPhotoUrl).placeholder(R.drawable.colla).error(R.drawable.colla).resize(45, 45).into(avatarView);
        }

        nickNameInput.setText(nickName);
        signInput.setText(sign);

    }

    public boolean uploadPhoto() {
        UploadManager uploadManager = new UploadManager();
        long time = System.currentTimeMillis();
        uploadManager.put(photoFile, String.valueOf(time), uploadToken, new EditInfoActivity$3(this), null);
        return true;
    }

    String uploadedPhotoUrl;
    private String uploadToken;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                photoSelected = true;
                List<String> images = data.getStringArrayListExtra("select_result");
                File originalFile = new File(images.get(0));
                String suffix = images.get(0).lastIndexOf(".") < 0 ? "" : images.get(0).substring(images.get(0).lastIndexOf("."));
                File myfile = FileUtils.newFile(cacheDirPath + File.separator + CommonUtils.generateFileName() + suffix);
                Uri source = Uri.fromFile(originalFile);
                Uri dest = Uri.fromFile(myfile);
                new Crop(source).output(dest, 2).start(EditInfoActivity.this);
            }
        } else if (requestCode == 0) {
            hasNewPhoto = false;
        } else if (requestCode == 6932) {
            if (data != null) {
                Uri uri = null;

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
                avatarView.setImageURI(uri);
            }
        }
    }

    Handler handler = new EditInfoActivity$1(this);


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
                if (!nickNameEmpty()) {
                    uploadPhoto();
                }
                break;

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                if (!nickNameEmpty()) {
                    new Thread(new EditInfoActivity$EditInfo(this)).start();
                }
                break;
            default:
                break;

        }
        return false;
    }

    /** 用户名为空时提示 (消息 3), 不保存 */
    boolean nickNameEmpty() {
        if (nickNameInput.getText().toString().trim().isEmpty()) {
            handler.sendEmptyMessage(3);
            return true;
        }
        return false;
    }

    void updateUserInfo(String url, String username, String sign) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("nickName", username)
                .add("sign", sign)
                .add("photo", photoUrl)
                .add("accessToken",accessToken)
                .build();
        Request request = new Request.Builder().url(url).put(requestBody).build();
        OkHttpUtil.enqueue(request, new EditInfoActivity$2(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }




}
