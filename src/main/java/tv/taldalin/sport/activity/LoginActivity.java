/*
 * Signs a user in with a phone and password or as a tourist, stores the returned profile and opens
 * the next screen. onClick builds a form body and hands it to login, which posts it to the session
 * endpoint through OkHttpUtil. The callback runs off the main thread, so it only posts messages to
 * handler. On the main thread, code 0 carries the parsed user JSON to saveUser and code 1 carries
 * an error for a toast. saveUser writes the profile into preferences, then starts the next
 * activity and finishes this one.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * 登录: 手机号和密码 (新手机号即注册), 或游客登录; 之后进入首页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText passwordInput;
    private Button loginButton;
    private Button touristButton;

    /**
     * Created on the main thread while the activity is built, so it is bound to the main looper;
     * this lets the OkHttp callback hand results to UI code. Codes other than 0 and 1 are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    saveUser((JSONObject) message.obj);
                    break;
                case 1:
                    // message.obj is either the server's responseMsg text or, when the body was
                    // not JSON, the integer HTTP status.
                    Toast.makeText(LoginActivity.this, "登录失败 " + message.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        touristButton = (Button) findViewById(R.id.btn_tourist);
    }

    @Override
    public void setListeners() {
        loginButton.setOnClickListener(this);
        touristButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Only the phone is trimmed; the password is sent exactly as typed, spaces
                // included. Both must be non-empty before any request goes out.
                String phone = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "手机号和密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                login(new FormEncodingBuilder().add("phone", phone).add("password", password).build());
                break;
            case R.id.btn_tourist:
                // A tourist login sends no credentials, only the form field type=3.
                login(new FormEncodingBuilder().add("type", "3").build());
                break;
        }
    }

    /**
     * Both buttons share this path, so the URL and the success rule apply to phone and tourist
     * logins alike.
     */
    void login(RequestBody body) {
        Request request = new Request.Builder().url("http://203.0.113.10/session").post(body).build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.obtainMessage(1, e.getMessage()).sendToTarget();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read in full before parsing; an empty or non-JSON body ends in the
                // JSONException branch.
                String body = response.body().string();
                try {
                    JSONObject user = new JSONObject(body);
                    // Only status 201 counts as a login. Any other status, even a 200 with valid
                    // JSON, goes to the failure toast with responseMsg, which optString turns into
                    // an empty string when absent.
                    if (response.code() == 201) {
                        handler.obtainMessage(0, user).sendToTarget();
                    } else {
                        handler.obtainMessage(1, user.optString("responseMsg")).sendToTarget();
                    }
                } catch (JSONException e) {
                    // Example: a 500 with an HTML error page fails to parse, so the toast shows
                    // 500.
                    handler.obtainMessage(1, response.code()).sendToTarget();
                }
            }
        });
    }

    /**
     * Every field goes through optString or optInt, so absent keys are stored as empty strings or
     * 0 rather than throwing. Everything goes to "userInfo", and nickName, photo and sign are also
     * copied to "LoginInfo".
     */
    void saveUser(JSONObject user) {
        SharedPreferencesUtils.setParam(this, "userInfo", "userId", user.optString("userId"));
        SharedPreferencesUtils.setParam(this, "userInfo", "accessToken", user.optString("accessToken"));
        SharedPreferencesUtils.setParam(this, "userInfo", "type", user.optString("type"));
        SharedPreferencesUtils.setParam(this, "userInfo", "nickName", user.optString("nickName"));
        SharedPreferencesUtils.setParam(this, "userInfo", "photo", user.optString("photo"));
        SharedPreferencesUtils.setParam(this, "userInfo", "sign", user.optString("sign"));
        SharedPreferencesUtils.setParam(this, "userInfo", "level", user.optInt("level"));
        SharedPreferencesUtils.setParam(this, "userInfo", "fansNum", user.optString("fansNum"));
        SharedPreferencesUtils.setParam(this, "userInfo", "focusNum", user.optString("focusNum"));
        // The JSON key livesCount is stored under the preference key liveCounts, so readers must
        // use the latter.
        SharedPreferencesUtils.setParam(this, "userInfo", "liveCounts", user.optString("livesCount"));
        SharedPreferencesUtils.setParam(this, "userInfo", "commonUploadToken", user.optString("commonUploadToken"));
        SharedPreferencesUtils.setParam(this, "LoginInfo", "nickName", user.optString("nickName"));
        SharedPreferencesUtils.setParam(this, "LoginInfo", "photo", user.optString("photo"));
        SharedPreferencesUtils.setParam(this, "LoginInfo", "sign", user.optString("sign"));
        // 第一次登录先完善资料 (头像和昵称), 之后进入首页
        startActivity(new Intent(this, user.optString("nickName").isEmpty() ? PhoneEditBeforeLoginActivity.class : MainActivity.class));
        // finish takes the login screen off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
