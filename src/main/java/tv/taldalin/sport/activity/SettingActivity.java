/*
 * Builds the settings screen: the overridden setup hooks inflate the layout, bind the option rows,
 * restore the switch from the "userInfo" preferences, read the stored login fields and attach
 * click handlers. Most rows are dispatched by view id in onClick(View); the cache row has its own
 * listener that empties the cache directory and re-measures it. Typed feedback and logout each
 * start a Runnable that builds an OkHttp request from the stored fields. Their callbacks report
 * back through messageHandler, whose codes 3, 4 and 5 map to toasts or the return to
 * LoginActivity.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

import java.io.File;
import java.io.IOException;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.vip.VIPpeopleActivity;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.fragment.money.MoneyInfoActivity;
import tv.taldalin.sport.utils.ByteUtils;
import tv.taldalin.sport.utils.FileManager;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.MyCornerDialog;
import tv.taldalin.sport.view.widget.MyWiperSwitch;
import tv.taldalin.sport.view.widget.shareApp_PopWindow;

/**
 * @title 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        MyWiperSwitch.OnChangedListener{
    TextView cacheSizeText;
    /**
     * Read in loadUserInfo and used twice: as a form field in postAdvice and as the last path
     * segment of the session URL in DeleteSession.
     */
    String accessToken;
    private String photo;
    /**
     * Set by the submit button on the UI thread just before AdviceThread starts, then read by
     * postAdvice on that worker thread.
     */
    String adviceContent;
    EditText adviceInput;
    private String userId;
    private String nickName;
    /**
     * Kept as a string because it is stored as the text "true" or "false" rather than as a
     * boolean.
     */
    private String switchState;
    /**
     * Copied once from MyAapplication when the class is initialised, so every instance measures
     * and clears the same directory.
     */
    private static String cachePath = MyAapplication.cachePath;
    private MyWiperSwitch wiperSwitch;
    /* 空白反馈代码值 */
    private final int emptyAdviceCode = 5;
    private LinearLayout accountRow;
    private LinearLayout cacheRow;
    private LinearLayout shareRow;
    private LinearLayout rulesRow;
    private LinearLayout aboutRow;
    private LinearLayout vipRow;
    private LinearLayout moneyRow;
    private LinearLayout rateRow;
    private LinearLayout adviceRow;
    private LinearLayout logoutRow;
    private ImageView backButton;
    /* 反馈取消按钮 */
    private TextView adviceCancelButton;
    /* 反馈提交按钮 */
    private TextView adviceSubmitButton;

    @Override
    public void initContent() {
        // Registering here lets the logout path close this and every other tracked activity with
        // finishAllActivities.
        setContentView(R.layout.activity_setting);
        MyAapplication.getInstance().addActivity(this);
    }

    @Override
    public void findViews() {
        /* 账号安全选项 */
        this.accountRow = (LinearLayout) findViewById(R.id.account_safe_option);
        /* 清除缓存选项 */
        this.cacheRow = (LinearLayout) findViewById(R.id.clear_cache_option);
        /* 使用规则选项 */
        this.rulesRow = (LinearLayout) findViewById(R.id.rules_option);
        /* 关于我们选项 */
        this.aboutRow = (LinearLayout) findViewById(R.id.about_us_option);
        /* 开通VIP选项 */
        this.vipRow = (LinearLayout) findViewById(R.id.open_VIP_option);
        /* 查询钱包 */
        this.moneyRow = (LinearLayout) findViewById(R.id.my_money_option);
        /* 给我们好评 */
        this.rateRow = (LinearLayout) findViewById(R.id.get_praise_us_option);
        /* 意见反馈 */
        this.adviceRow = (LinearLayout) findViewById(R.id.advice_back_option);
        /* 分享应用 */
        this.shareRow = (LinearLayout) findViewById(R.id.share_app_option);
        /* 退出按钮 */
        this.logoutRow = (LinearLayout) findViewById(R.id.logout_option);
        /* 开关 */
        wiperSwitch = (MyWiperSwitch) findViewById(R.id.my_switch);
        /* 缓存大小文本 */
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        // 分别显示文件大小和他的格式化大小
        long fileS = FileManager.getFileSize(new File(cachePath));
        // The label is filled once when the screen opens; afterwards only the cache row's listener
        // refreshes it.
        cacheSizeText.setText(ByteUtils.formatSize(fileS));
        /* 从本地文件中拿到上一次状态值并设置状态 */
        switchState = (String) SharedPreferencesUtils.getParam(this,
                "userInfo", "switchState", "false");
        /* 如果第一次使用，即得到初始值，直接设置为关 */
        if (switchState.equals("false") || switchState == null || switchState
                .equals("")) {
            wiperSwitch.setChecked(false);
        } else {
            wiperSwitch.setChecked(true);
        }
        // The listener is attached only after the stored state has been applied.
        wiperSwitch.setOnChangedListener(this);
        /* 返回按钮 */
        this.backButton = (ImageView) this.findViewById(R.id.back_button);
    }

    @Override
    public void loadUserInfo() {
        // Each field defaults to "" when missing; all four are sent with the feedback form, and
        // accessToken also goes into the logout URL.
        userId = (String) SharedPreferencesUtils.getParam(this,
                "userInfo", "userId", "");
        photo = (String) SharedPreferencesUtils.getParam(this,
                "userInfo", "photo", "");
        nickName = (String) SharedPreferencesUtils.getParam(this,
                "userInfo", "nickName", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this,
                "userInfo", "accessToken", "");
    }

    @Override
    public void setListeners() {
        // The same File object is captured by the click listener, so deletion and the re-measure
        // both act on cachePath.
        final File fileFilt = new File(cachePath);
        // 子目录的大小
        long helpS = FileManager.getFileSize(fileFilt);
        // 子目录的格式化大小
        final String helpShow = ByteUtils.formatSize(helpS);
        // 为清除缓存选项添加点击事件
        this.cacheRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    new SweetAlertDialog(SettingActivity.this, 2)
                    .setTitleText("清除成功").show();
                // Deletion runs on the UI thread; the directory is then measured again and the
                // label set to the new formatted size.
                FileManager.deleteFiles(fileFilt);
                String formatSizeUpdate = ByteUtils.formatSize(FileManager.getFileSize(fileFilt));
                cacheSizeText.setText(formatSizeUpdate);
            }
        });
        /* 设置点击事件 */
        this.rulesRow.setOnClickListener(this);
        // These rows and the back button share onClick(View) below, which switches on the view id;
        // the cache row is not included because it has its own listener above.
        this.aboutRow.setOnClickListener(this);
        this.vipRow.setOnClickListener(this);
        this.moneyRow.setOnClickListener(this);
        this.rateRow.setOnClickListener(this);
        this.shareRow.setOnClickListener(this);
        this.adviceRow.setOnClickListener(this);
        this.logoutRow.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    /**
     * Revokes the stored WEIXIN and SINA authorisations through the social service obtained for
     * "com.umeng.login". Both listeners are empty, so the result is ignored and logout does not
     * wait for either call.
     */
    final void clearSocialAuth() {
        /* 新建友盟社会化服务对象 */
        UMSocialService mController = UMServiceFactory.getUMSocialService
                ("com.umeng.login");
        /* 取消微信授权 */
        mController.deleteOauth(this, SHARE_MEDIA.WEIXIN, new
                SocializeClientListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, SocializeEntity
                            socializeEntity) {
                    }
                });
        /* 取消新浪授权 */
        mController.deleteOauth(this, SHARE_MEDIA.SINA, new
                SocializeClientListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, SocializeEntity
                            socializeEntity) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id bound in findViews; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.rules_option:
                startActivity(new Intent(this, Rulectivity.class));
                break;
            case R.id.about_us_option:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.open_VIP_option:
                startActivity(new Intent(this, VIPpeopleActivity.class));
                break;
            case R.id.my_money_option:
                startActivity(new Intent(this, MoneyInfoActivity.class));
                break;
            case R.id.get_praise_us_option:
                /* 前往应用界面 */
                Uri positivewayUri = Uri.parse("http://www.wandoujia.com/apps/tv.taldalin.sport");
                // The page address is handed to whatever app handles ACTION_VIEW for an http URI.
                this.startActivity(new Intent(Intent.ACTION_VIEW, positivewayUri));
                break;
            case R.id.advice_back_option:
                /* 加载反馈布局 */
                LayoutInflater inflaterAdvice = LayoutInflater.from(this);
                // Inflated without a parent, so the view is handed whole to the dialog below and
                // its controls are looked up on it, not on the activity.
                View inflateAdvice = inflaterAdvice.inflate(R.layout.advice_layout, null);
                /* 获得弹窗 */
                final MyCornerDialog dialog = new MyCornerDialog(this, 0, 0,
                        inflateAdvice, R.style.dialog);
                dialog.show();
                /* 获得弹窗控件 */
                adviceCancelButton = (TextView) inflateAdvice.
                        findViewById(R.id.advice_cancel_button);
                adviceSubmitButton = (TextView) inflateAdvice.
                        findViewById(R.id.advice_submit_button);
                adviceInput = (EditText) inflateAdvice.
                        findViewById(R.id.advice_editText);
                /* 取消按钮 */
                adviceCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                /* 提交按钮 */
                adviceSubmitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, but the EditText keeps its text, so the
                        // read below still sees the input.
                        dialog.dismiss();
                        // Trimming makes whitespace-only input such as "   " equal "", so it is
                        // treated as empty.
                        adviceContent = adviceInput.getText().toString().trim();
                        if (adviceContent == null || adviceContent.equals("")) {
                            /* 发送消息 */
                            Message emptyAdviceMessage = new Message();
                            emptyAdviceMessage.what = emptyAdviceCode;
                            messageHandler.sendMessage(emptyAdviceMessage);
                        } else {
                            // The request is built on a new thread through AdviceThread, which
                            // calls postAdvice with the feedback URL.
                            new Thread(new AdviceThread(SettingActivity.this)).
                                    start();
                        }
                    }
                });
                break;
            case R.id.share_app_option:
                // The popup is given messageHandler and then shown at the bottom centre of the
                // clicked view's window with zero offsets.
                shareApp_PopWindow window = new shareApp_PopWindow(SettingActivity.this, messageHandler);
                window.init();
                //显示窗口
                /*第一个参数是父View对象 第二个参数式子View的重心，
                接下来的两个参数是相对于父View对象的X Y的坐标*/
                window.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.logout_option:
                // The confirm path revokes social logins, starts the session deletion, closes all
                // tracked activities and finishes this one; cancel only closes the dialog.
                new SweetAlertDialog(this, 3)
                        .setTitleText("您确定要退出么?")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                clearSocialAuth();
                                // 持久化清除session
                                Thread deleteSession = new Thread(new
                                        DeleteSession(SettingActivity.this));
                                // The DELETE completes after this activity has been finished; its
                                // callback still posts code 4 to messageHandler, whose handling
                                // opens LoginActivity.
                                deleteSession.start();
                                MyAapplication.getInstance().finishAllActivities();
                                sDialog.cancel();
                                sDialog.dismiss();
                                finish();

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                sDialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.back_button:
                finish();
                break;
        }
    }

    /**
     * 提交新闻的线程
     */
    static class AdviceThread implements Runnable {
        /**
         * The activity is held for the thread's lifetime so postAdvice can read userId,
         * accessToken and adviceContent from it.
         */
        final SettingActivity activity;

        AdviceThread(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                // An IOException here is only printed; the user sees no message for it.
                this.activity.postAdvice("http://203.0.113.10/news");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void postAdvice(String urlStr) throws IOException {
        // Sender fields come from loadUserInfo, the recipient fields and newsType are fixed
        // literals, and newsContent is the trimmed text captured on submit.
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("nickName", nickName)
                .add("toUserId", "7")
                .add("toUserNickName", "官方")
                .add("toUserPhoto", "http://images.example/official.png")
                .add("accessToken", accessToken)
                .add("photo", photo)
                .add("newsType", "8")
                .add("newsContent", adviceContent)
                .build();
        Request request = new Request.Builder()
                .url(urlStr)
                .post(body)
                .build();
        // Only a successful response gives feedback; runOnUiThread moves the toast onto the main
        // thread in case the callback arrives on another one.
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast
                                    .makeText(SettingActivity.this, "反馈提交成功", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
            }
        });
    }

    /* 用于接受各种Handler发过来的消息 */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created with the activity on the main thread, so every case runs
            // there: 3 shows a toast, 4 (sent by requestDeleteSession) opens LoginActivity and
            // finishes, and 5 is emptyAdviceCode. Other codes fall through to super.
            switch (msg.what) {
                case 3:
                    Toast.makeText(SettingActivity.this, "取消关注成功", Toast
                            .LENGTH_SHORT).show();
                    break;
                case 4:
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 5:
                    Toast.makeText(SettingActivity.this, "请输入内容", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 登出线程
     */
    public static class DeleteSession implements Runnable {
        /**
         * Holds the activity so run() can read its accessToken when the thread starts.
         */
        final SettingActivity activity;

        public DeleteSession(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The token is appended to the path as it is, so the session to delete is identified
            // by the URL alone.
            String urlStr = "http://203.0.113.10/session/" + this.activity.accessToken;
            this.activity.requestDeleteSession(urlStr);
        }
    }

    public void requestDeleteSession(String urlStr){
        // A DELETE request with no body; the server's reply is not inspected.
        Request request = new Request.Builder().url(urlStr).delete().build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Failure and response both clear the stored preferences and send code 4, so local
                // logout proceeds whether the server call succeeds, fails or returns an error
                // status.
                SharedPreferencesUtils.clear(SettingActivity.this);
                messageHandler.sendEmptyMessage(4);
            }
            @Override
            public void onResponse(Response response) {
                SharedPreferencesUtils.clear(SettingActivity.this);
                // Builds the same message as sendEmptyMessage(4) in onFailure.
                Message loginMessage = new Message();
                loginMessage.what = 4;
                messageHandler.sendMessage(loginMessage);
            }
        });
    }

    @Override
    public void onChanged(MyWiperSwitch wiperSwitch, boolean checkState) {
        // Stores the new state as the text "true" or "false" under userInfo/switchState, which
        // findViews reads back the next time the screen opens.
        if (checkState == true) {
            SharedPreferencesUtils.setParam(this, "userInfo", "switchState", "true");
        } else {
            SharedPreferencesUtils.setParam(this, "userInfo", "switchState", "false");
        }
    }
}
