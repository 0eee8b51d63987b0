/*
 * Collects a nickname, signature and avatar from a user who has just signed in by phone, uploads
 * the avatar, sends the profile to the server and then opens MainActivity. Tapping the avatar
 * starts an image selector under request 1, whose chosen file is handed to a cropper. A later
 * result under request 6932 supplies avatarFile. Submitting checks the nickname and calls
 * uploadAvatar, whose completion handler saves the profile locally and starts EditInfo, which
 * calls postUserInfo. Network callbacks report back through messageHandler by message code, and
 * the back key asks for confirmation before deleting the session and ending the process.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UpCompletionHandler;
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
import java.util.Timer;
import java.util.TimerTask;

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

public class PhoneEditBeforeLoginActivity extends BaseActivity implements View.OnClickListener {
    private String userId;
    private CircleImageView avatarView;
    private Button submitButton;
    private String uploadToken;
    /**
     * Set true only when a request 6932 result yields a usable URI, and reset to false by any
     * result under request code 0.
     */
    private boolean avatarPicked;
    File avatarFile;
    /**
     * Set as soon as the selector returns an image, before cropping finishes; uploadAvatar uses it
     * to decide whether an upload failure is reported and whether the profile is sent.
     */
    boolean avatarCropped=false;
    EditText nickNameInput;
    EditText signInput;
    String photoUrl;
    String nickName;
    String sign;
    String accessToken;
    /**
     * Turns result codes from background callbacks into UI actions on the thread that created the
     * activity: 2 opens MainActivity and closes this screen, 3 reports an empty nickname, and 4
     * reports a failed submit or upload.
     */
    Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message message){
            switch (message.what){
                case 2:
                    startActivity(new Intent(PhoneEditBeforeLoginActivity.this,MainActivity.class));
                    finish();
                    Toast.makeText(PhoneEditBeforeLoginActivity.this, "提交成功，欢迎来到DemoTV", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(PhoneEditBeforeLoginActivity.this, "内容不能为空哦", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(PhoneEditBeforeLoginActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Static, so shared across instances: once true, the next back press finishes the activity and
     * exits the process instead of showing the dialog.
     */
    static Boolean exitPending = false;
    /**
     * Keeps exitTask from being scheduled again once it has run.
     */
    static Boolean timerExpired = false;
    /**
     * Runs on its own thread to remove the server session named by the activity's accessToken;
     * sendGetRequest then ends the process whatever the result.
     */
    public static class DeleteSession implements Runnable{
        final PhoneEditBeforeLoginActivity outerActivity;
        public DeleteSession(PhoneEditBeforeLoginActivity activity){
            this.outerActivity=activity;
        }

        @Override
        public void run() {
            String deletion="http://203.0.113.10/session/"+outerActivity.accessToken;
            outerActivity.sendGetRequest(deletion);
        }
    }
    Timer exitTimer=new Timer();
    /**
     * Fires 2000 ms after the first back press and sets both flags, so later back presses skip the
     * dialog and exit directly.
     */
    TimerTask exitTask=new TimerTask() {
        @Override
        public void run() {
            exitPending=true;
            timerExpired=true;
        }
    };
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_phoneedit_beforelogin);
        // 透明状态栏
        Window window=getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 透明导航栏
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
    /**
     * Issues an HTTP DELETE to url, not a GET. Either outcome ends the process with
     * System.exit(0); only a received response, whatever its status, first calls
     * SharedPreferencesUtils.clear.
     */
    public void sendGetRequest(String url) {
        Request getRequest=new Request.Builder().url(url)
                .delete()
                .build();
        Callback getCallBack=new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                System.exit(0);
            }
            @Override
            public void onResponse(Response response) {
                SharedPreferencesUtils.clear(PhoneEditBeforeLoginActivity.this);
                System.exit(0);
            }
        };
        OkHttpUtil.enqueue(getRequest,getCallBack);
    }
    /**
     * Sends the profile as a form-encoded PUT with userId, nickName, sign, photoUrl and
     * accessToken, so photoUrl must already be set by uploadAvatar. The callback maps the outcome
     * to messageHandler codes: a network failure or a non-2xx status posts 4, status 200 posts 2,
     * and any other 2xx status posts nothing, leaving the user on this screen.
     */
    void postUserInfo(String url, String nickName, String sign) throws IOException{
        RequestBody requestBody=new FormEncodingBuilder().add("userId",userId).add("nickName",nickName).add("sign",sign).add("photo",photoUrl).add("accessToken",accessToken).build();
        Request postRequest=new Request.Builder().url(url)
                .put(requestBody)
                .build();
        Callback postCallBack=new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message message=new Message();
                message.what=4;
                messageHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Response response) {
                if(response.isSuccessful()) {
                    int code=response.code();
                    if(code==200){
                        Message message=new Message();
                        message.what=2;
                        messageHandler.sendMessage(message);
                    }
                } else {
                    Message message=new Message();
                    message.what=4;
                    messageHandler.sendMessage(message);
                }
            }
        };
        OkHttpUtil.enqueue(postRequest, postCallBack);
    }
    /**
     * Background task that reads and trims the nickname and signature fields into the activity,
     * then calls postUserInfo; an IOException is only logged together with the endpoint.
     */
    static class EditInfo implements Runnable{
        final PhoneEditBeforeLoginActivity outerActivity;
        EditInfo(PhoneEditBeforeLoginActivity activity){
            this.outerActivity=activity;
        }
        @Override
        public void run() {
            outerActivity.nickName=outerActivity.nickNameInput.getText().toString().trim();
            outerActivity.sign=outerActivity.signInput.getText().toString().trim();
            String the_url="http://203.0.113.10/updateUser";
            try {
                outerActivity.postUserInfo(the_url, outerActivity.nickName, outerActivity.sign);
            } catch (IOException e) {
                LogUtils.error("updateUser", the_url);
            }
        }
    }
    @Override
    public void findViews() {
        avatarView= (CircleImageView) findViewById(R.id.cir_index_icon);
        nickNameInput= (EditText) findViewById(R.id.edit_input_yourname_moment);
        signInput=(EditText) findViewById(R.id.edit_input_yoursign);
        submitButton=(Button) findViewById(R.id.btn_setinfo);
    }

    @Override
    public void setListeners() {
        avatarView.setOnClickListener(this);
        nickNameInput.setOnClickListener(this);
        signInput.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        MyAapplication.getInstance().addActivity(this);
        // All three values default to an empty string when absent; userId and accessToken go into
        // the update and session requests, and uploadToken authorizes the avatar upload.
        userId= (String) SharedPreferencesUtils.getParam(this,"userInfo","userId","");
        uploadToken= (String) SharedPreferencesUtils.getParam(this, "userInfo", "commonUploadToken", "");
        accessToken= (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");


    }
    /**
     * Uploads avatarFile under a key equal to the current time in milliseconds and returns true at
     * once, before the upload finishes; the real outcome is handled in the completion handler.
     */
    public boolean uploadAvatar(){
        UploadManager uploadManager=new UploadManager();
        long timeStamp = System.currentTimeMillis();
        uploadManager.put(avatarFile, String.valueOf(timeStamp), uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A failed upload is reported as code 4 only when an image was chosen; without
                // one, the handler carries on regardless of the upload result.
                if (avatarCropped && (info == null || !info.isOK())) {
                    messageHandler.sendEmptyMessage(4);
                    return;
                }
                // For example, a key of "12345" gives a photoUrl ending in "/12345". The photo,
                // nickname and trimmed signature are written to both the userInfo and LoginInfo
                // preference groups before the image check below.
                photoUrl = "http://cdn.sport-app.example/" + key;
                SharedPreferencesUtils.setParam(
                        PhoneEditBeforeLoginActivity.this, "userInfo",
                        "photo", photoUrl
                );
                SharedPreferencesUtils.setParam(
                        PhoneEditBeforeLoginActivity.this, "LoginInfo",
                        "photo", photoUrl
                );
                SharedPreferencesUtils.setParam(
                        PhoneEditBeforeLoginActivity.this, "userInfo",
                        "nickName", nickName
                );
                SharedPreferencesUtils.setParam(
                        PhoneEditBeforeLoginActivity.this, "LoginInfo",
                        "nickName", nickName
                );
                SharedPreferencesUtils.setParam(
                        PhoneEditBeforeLoginActivity.this, "userInfo",
                        "sign", signInput.getText().toString().trim()
                );
                SharedPreferencesUtils.setParam(
                        PhoneEditBeforeLoginActivity.this, "LoginInfo",
                        "sign", signInput.getText().toString().trim()
                );
                // Without a chosen image the profile is saved locally but not sent, and the user
                // is asked to pick an avatar.
                if (!avatarCropped){
                    Toast.makeText(PhoneEditBeforeLoginActivity.this,"请上传一张图片作为头像哦",Toast.LENGTH_SHORT).show();
                    return;}
                new Thread(new EditInfo(PhoneEditBeforeLoginActivity.this)).start();
            }
        }, null);
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the image selector started from onClick; its first selected path is cropped
        // into a new file named under MyAapplication.imageDir.
        if (requestCode==1)
            if (resultCode==Activity.RESULT_OK) {
                avatarCropped=true;
                List<String> imageList=data.getStringArrayListExtra("select_result");
                File src = new File(imageList.get(0));
                // Keeps the extension including its dot, so "/x/pic.jpg" gives ".jpg"; a path with
                // no dot gives an empty extension.
                String ext=imageList.get(0).lastIndexOf(".")<0 ? "" : imageList.get(0).substring(imageList.get(0).lastIndexOf("."));
                File dest = FileUtils.newFile(MyAapplication.imageDir + File.separator + CommonUtils.generateFileName() + ext);
                Uri sourceUri = Uri.fromFile(src);
                Uri destUri = Uri.fromFile(dest);
                // Starts the cropper with dest as its output target.
                Crop crop = new Crop(sourceUri).output(destUri, 2);
                crop.start(this);

            }
        if (requestCode==0) avatarPicked=false;

        // A result under request 6932 that carries data supplies the image URI, which becomes
        // avatarFile and is shown in avatarView. Any exception while converting the URI is
        // swallowed, leaving avatarPicked unchanged.
        if (requestCode == 6932 && data != null) {
            Uri uri;
            try {
                uri = data.getData();
                avatarFile = new File(new URI(uri.toString()));
                avatarPicked = true;
                avatarView.setImageURI(uri);
            }
            catch (Exception e){
                e.getMessage().toString();
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.cir_index_icon:
                // Opens the selector with the camera enabled and at most one image, under request
                // code 1, which onActivityResult handles.
                Intent intent=new Intent(PhoneEditBeforeLoginActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_setinfo:
                // An empty trimmed nickname only posts message 3; otherwise the nickname is stored
                // and uploadAvatar starts the upload-and-submit chain.
                if(nickNameInput.getText().toString().trim()==null||nickNameInput.getText().toString().trim().equals("")){
                    nickName = nickNameInput.getText().toString().trim();
                    Message dialogShow=new Message();
                    dialogShow.what=3;
                    messageHandler.sendMessage(dialogShow);
                }
                else { nickName = nickNameInput.getText().toString().trim(); uploadAvatar(); }
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("TabHost_Index.java onKeyDown");
        // The first back press shows a confirmation dialog and starts the 2-second timer, and
        // confirming starts DeleteSession and finishes the activity. Once exitPending is set, a
        // further back press finishes and exits the process directly.
        if(keyCode ==KeyEvent.KEYCODE_BACK){
            if(!exitPending){
                exitPending=true;
                SweetAlertDialog mDialog ;
                mDialog =new SweetAlertDialog(this, 3)
                        .setTitleText("确定要退出吗?")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                new Thread(new DeleteSession(PhoneEditBeforeLoginActivity.this)).start();
                                sweetAlertDialog.cancel();
                                sweetAlertDialog.dismiss();
                                finish();

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                sweetAlertDialog.dismiss();

                            }
                        });
                mDialog.show();
                if(!timerExpired) exitTimer.schedule(exitTask,2000);
            }

            else {
                this.finish();
                System.exit(0);
            }
        }
        // The key event is never reported as consumed.
        return false ;
    }
}
