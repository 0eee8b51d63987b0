/*
 * Collects an organisation's name, website, licence number and licence photo, then submits them in
 * two stages. A photo picked in the image selector returns under request code 1 and goes to Crop,
 * and the result under 6932 sets picFile. On submit, the name, licence number and photo checks run
 * first, then the photo is uploaded. The upload completion handler stores picUrl and starts a
 * thread that reads the inputs and posts the form. The OkHttp callback reports back through
 * SubmitHandler with message 2 or 3.
 */
package tv.taldalin.sport.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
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
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

public class SubmitOrganizationVIPActivity extends BaseActivity implements View.OnClickListener {

    ImageView backImg;
    TextView titleTv;
    RelativeLayout rlTitle;
    TextView tvInfoTitle;
    EditText etOrgName;
    LinearLayout llTrueName;
    EditText etOrgWebsite;
    LinearLayout llTrueId;
    EditText etLicenseNum;
    LinearLayout llInputCode;
    ImageView ivBusinessPic;
    TextView tvPushPic;
    RelativeLayout llInputReason;
    Button btnSubmitInfo;
    /**
     * These three are read from shared preferences in initData, and each defaults to an empty
     * string when nothing is saved.
     */
    private String uploadToken;
    private String userId;
    private String nickName;
    private File picFile;
    /**
     * Set to true once a cropped image is loaded, and to false for a result with request code 0.
     */
    private boolean hasPicture = false;
    /**
     * The upload completion handler fills picUrl, and PushInfoThread fills the other three just
     * before the form is posted.
     */
    String picUrl;
    String orgName;
    String website;
    String licenseNum;
    /**
     * Receives messages from SubmitCallback. It is built with the no-argument Handler constructor,
     * so it runs on the looper of the thread that constructs the activity.
     */
    Handler handler = new SubmitHandler(this);

    @Override
    public void setContentLayout() {
        setContentView(2130968661);
        ButterKnife.inject(this);
    }

    /**
     * Posts a form-encoded request and returns at once; OkHttpUtil.enqueue hands the result to
     * SubmitCallback. orgName is sent as nickName, licenseNum as idCard, picUrl as message and
     * website as content, with type fixed at 2. Appending an empty string turns a null website
     * into the text null.
     */
    void submitApplication(String address, String orgName, String website, String licenseNum) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("nickName", orgName)
                .add("idCard", licenseNum)
                .add("message", picUrl)
                .add("content", website + "")
                .add("type", "2")
                .build();
        Request request = new Request.Builder()
                .url(address)
                .post(formBody)
                .build();
        OkHttpUtil.enqueue(request, new SubmitCallback(this));
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        tvPushPic.setOnClickListener(this);
        ivBusinessPic.setOnClickListener(this);
        btnSubmitInfo.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    public void initData() {
        uploadToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "commonUploadToken", "");
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        nickName = (String) SharedPreferencesUtils.getParam(this, "userInfo", "nickName", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the image selector started from onClick. The first selected path is
        // cropped into a new file under MyAapplication.imageDir.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                File srcFile = new File(mSelectPath.get(0));
                // Keeps the extension with its dot, or nothing when the path has no dot; for
                // example, a path ending photo.jpg gives .jpg.
                String endfix = mSelectPath.get(0).lastIndexOf(".") < 0 ? "" : mSelectPath.get(0).substring(mSelectPath.get(0).lastIndexOf("."));
                File destFile = FileUtils.newFile(MyAapplication.imageDir + File.separator + CommonUtils.generateFileName() + endfix);
                Uri source = Uri.fromFile(srcFile);
                Uri output = Uri.fromFile(destFile);
                new Crop(source).output(output, 1).start(this);
            }
        } else if (requestCode == 0) {
            hasPicture = false;
        } else if (requestCode == 6932) {
            // With no data, any earlier picFile and preview are kept.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            try {
                // new File(URI) needs an absolute file URI. Any failure returns early and leaves
                // hasPicture and the preview unchanged.
                picFile = new File(new URI(uri.toString()));
            } catch (Exception e) {
                String err = e.getMessage().toString();
                return;
            }
            hasPicture = true;
            ivBusinessPic.setImageURI(uri);
            tvPushPic.setVisibility(View.GONE);
        }
    }

    /**
     * The put call names the stored object by the current time in milliseconds and reports to
     * UploadCompletionHandler. The method always returns true, so its result says nothing about
     * whether the upload succeeded.
     */
    public boolean uploadPicture() {
        UploadManager uploadManager = new UploadManager();
        long uploadTime = System.currentTimeMillis();
        uploadManager.put(picFile, String.valueOf(uploadTime), uploadToken,
                new UploadCompletionHandler(this), null);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_Img:
                finish();
                break;
            case R.id.tv_Push_Pic:
            case R.id.iv_Business_Pic:
                Intent intent = new Intent(SubmitOrganizationVIPActivity.this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 1);
                // 选择模式
                intent.putExtra("select_count_mode", 0);
                // Request code 1 is the value onActivityResult matches to start cropping.
                startActivityForResult(intent, 1);
                break;
            // Name, licence number and picture are checked in that order. The first one missing
            // shows a toast and stops the submit, while the website may be left empty.
            case R.id.btn_Submit_Info:
                String orgName = etOrgName.getText().toString().trim();
                String lNum = etLicenseNum.getText().toString().trim();
                if (orgName == null || orgName.equals("")) {
                    Toast.makeText(SubmitOrganizationVIPActivity.this, "请填写正确的机构名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (lNum == null || lNum.equals("")) {
                    Toast.makeText(SubmitOrganizationVIPActivity.this, "请填写正确的营业执照注册号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (picFile == null) {
                    Toast.makeText(SubmitOrganizationVIPActivity.this, "请上传营业执照照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadPicture();
                break;
        }
    }

    /**
     * Runs on the thread started after a successful upload. It copies the three inputs into the
     * activity's fields, then calls submitApplication with the application endpoint.
     */
    static class PushInfoThread implements Runnable {
        final SubmitOrganizationVIPActivity activity;

        PushInfoThread(SubmitOrganizationVIPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.orgName = activity.etOrgName.getText().toString().trim();
            activity.website = activity.etOrgWebsite.getText().toString().trim();
            activity.licenseNum = activity.etLicenseNum.getText().toString().trim();
            String gymApply = "http://203.0.113.10/oauth";
            activity.submitApplication(gymApply, activity.orgName, activity.website, activity.licenseNum);
        }
    }

    /**
     * Runs on OkHttp's callback thread, so it only sends messages and leaves all UI work to
     * SubmitHandler.
     */
    static class SubmitCallback implements Callback {
        final SubmitOrganizationVIPActivity activity;

        SubmitCallback(SubmitOrganizationVIPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            Message message = new Message();
            message.what = 3;
            activity.handler.sendMessage(message);
        }

        @Override
        public void onResponse(Response response) {
            Gson gson = new Gson();
            // Only status 201 counts as success. Any other 2xx response sends no message, while a
            // non-2xx response or an IOException sends 3.
            if (response.isSuccessful()) {
                if (response.code() == 201) {
                    Message message = new Message();
                    message.what = 2;
                    activity.handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 3;
                activity.handler.sendMessage(message);
            }
        }
    }

    /**
     * Turns the callback codes into feedback on its looper. Code 2 shows a toast, logs success and
     * makes the prompt text visible again; code 3 only logs the failure.
     */
    static class SubmitHandler extends Handler {
        final SubmitOrganizationVIPActivity activity;

        SubmitHandler(SubmitOrganizationVIPActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Toast.makeText(activity, "您的认证申请已成功提交，我们将在24小时内审核", Toast.LENGTH_SHORT).show();
                    LogUtils.log("sub_info----------------", "success");
                    activity.tvPushPic.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    LogUtils.log("sub_info----------------", "failed");
                    break;
            }
        }
    }

    /**
     * Receives the outcome of the upload, keyed by the timestamp passed to put. A null or failed
     * info logs and stops, so no form is posted without an uploaded picture.
     */
    static class UploadCompletionHandler implements UpCompletionHandler {
        final SubmitOrganizationVIPActivity activity;

        UploadCompletionHandler(SubmitOrganizationVIPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void complete(String key, ResponseInfo info,
                             JSONObject res) {
            if (info == null || !info.isOK()) {
                Log.e("qiniu", "upload failed: " + info);
                return;
            }
            // picUrl is the fixed base plus the returned key, which is the millisecond timestamp
            // used in uploadPicture.
            activity.picUrl = "http://uploads.example/" + key;// 获取上传成功的地址

            Log.e("qiniu", info + ".jpg");
            // picUrl must be set before this thread starts, because submitApplication sends it as
            // the message field.
            Thread pushInfoThread = new Thread(new PushInfoThread(activity));
            pushInfoThread.start();
        }
    }
}
