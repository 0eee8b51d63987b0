/*
 * Drives the login screen with Robolectric and checks what a sign-in leaves in the private
 * "userInfo" preferences and which screen opens next. signIn builds a fresh LoginActivity, fills
 * the phone and password fields and clicks login. The tests then give await a condition to wait on
 * before asserting. A good sign-in must store a numeric userId, an access token and type "0", then
 * start PhoneEditBeforeLoginActivity. A wrong password must leave userId empty, and the tourist
 * button stores type "3" and a nickname, then starts MainActivity.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;

public class LoginActivityTest extends AppTest {

    /**
     * Returns right after the click, before any server reply is handled, so callers wait on
     * isFinishing or on a toast before they check state.
     */
    private LoginActivity signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static SharedPreferences userInfo(Context context) {
        return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void signingInStoresTheUser() {
        final LoginActivity login = signIn("13800000001", "secret");
        await(login::isFinishing);
        SharedPreferences prefs = userInfo(login);
        assertFalse(prefs.getString("userId", "").isEmpty());
        assertFalse(prefs.getString("accessToken", "").isEmpty());
        assertEquals("0", prefs.getString("type", ""));   // a plain user, no level
        // Fails the test with NumberFormatException when the stored userId is not a decimal
        // integer; the parsed value is discarded.
        Integer.parseInt(prefs.getString("userId", ""));
        assertEquals(PhoneEditBeforeLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBadSignInLeavesNoUserStored() {
        final LoginActivity first = signIn("13800000002", "secret");
        await(first::isFinishing);
        // commit writes synchronously, so the second sign-in starts with nothing stored; otherwise
        // the userId check below could see the first sign-in's data.
        userInfo(first).edit().clear().commit();

        // Same phone as the successful sign-in just above, so only the password differs.
        final LoginActivity again = signIn("13800000002", "wrong");
        // The failure arrives later, so the toast is polled; the null check keeps startsWith from
        // running before any toast exists.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertFalse(again.isFinishing());
        assertEquals("", userInfo(again).getString("userId", ""));
    }

    @Test
    public void anEmptyPhoneIsRefused() {
        // Empty fields are refused without any server call, so the toast is checked right after
        // the click with no waiting.
        LoginActivity login = signIn("", "");
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aTouristIsTypeThree() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_tourist).performClick();
        await(login::isFinishing);
        assertEquals("3", userInfo(login).getString("type", ""));
        assertTrue(userInfo(login).getString("nickName", "").length() > 0);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
