/*
 * Tests the profile form shown after a first sign-in: the nickname and avatar checks, a save that
 * updates the server and local preferences, a failed save, and Back leading to sign-out. open
 * seeds a user on the test server through AccountSeed, signs the app in as that user and builds
 * the activity. The user is kept so checks can read the account back from the server. The Back
 * test installs NoExit in place of the SecurityManager and resets the static exitPending flag
 * before and after.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.taldalin.sport.activity.AccountSeed.prefs;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;

/** Native graphics: the screens show the cropped picture from its file (setImageURI). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneEditBeforeLoginActivityTest extends AppTest {

    /**
     * Set by open, which every test calls first, and used later to read the account and its token
     * from the server.
     */
    private JsonObject user;

    private PhoneEditBeforeLoginActivity open() {
        user = AccountSeed.user(server, "13400000001", null);
        AccountSeed.signInApp(user);
        return Robolectric.buildActivity(PhoneEditBeforeLoginActivity.class).setup().get();
    }

    private static void name(PhoneEditBeforeLoginActivity edit, String name) {
        ((EditText) edit.findViewById(R.id.edit_input_yourname_moment)).setText(name);
    }

    @Test
    public void anAvatarAndANicknameAreRequiredThenSavedAndTheHomeOpens() throws Exception {
        PhoneEditBeforeLoginActivity edit = open();
        // With both fields empty the nickname check answers first; with only a nickname the avatar
        // check answers.
        edit.findViewById(R.id.btn_setinfo).performClick();
        await(() -> "内容不能为空哦".equals(ShadowToast.getTextOfLatestToast()));

        name(edit, "新人");
        edit.findViewById(R.id.btn_setinfo).performClick();
        await(() -> "请上传一张图片作为头像哦".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save sent nothing, so the server still holds an empty nickName.
        assertEquals("", AccountSeed.get(server, user).get("nickName").getAsString());

        edit.findViewById(R.id.cir_index_icon).performClick();
        // Gives the form an avatar by picking and cropping a picture, which the save then uploads.
        AccountSeed.pickAndCrop(edit);
        ((EditText) edit.findViewById(R.id.edit_input_yoursign)).setText("爱看球");
        edit.findViewById(R.id.btn_setinfo).performClick();
        await(edit::isFinishing);
        assertEquals("提交成功，欢迎来到DemoTV", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        JsonObject saved = AccountSeed.get(server, user);
        assertEquals("新人", saved.get("nickName").getAsString());
        assertEquals("爱看球", saved.get("sign").getAsString());
        assertTrue(saved.get("photo").getAsString().startsWith("http://cdn.sport-app.example/"));
        // The save writes the nickname to "userInfo" and the photo URL to "LoginInfo", the same
        // URL the server now holds.
        assertEquals("新人", prefs("userInfo").getString("nickName", ""));
        assertEquals(saved.get("photo").getAsString(), prefs("LoginInfo").getString("photo", ""));
        // A new EditInfoActivity shows the saved sign, so the save reaches where that screen loads
        // from.
        EditInfoActivity firstEdit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        assertEquals("爱看球", ((EditText) firstEdit.findViewById(R.id.signInput)).getText().toString());
    }

    @Test
    public void aFailedUpdateStaysOnTheScreenAndSaysSo() throws Exception {
        PhoneEditBeforeLoginActivity edit = open();
        edit.findViewById(R.id.cir_index_icon).performClick();
        AccountSeed.pickAndCrop(edit);
        // Ending the session on the server makes the token the app holds invalid, so the next save
        // is rejected.
        AccountSeed.call(server, "DELETE", "/session/" + user.get("accessToken").getAsString());
        name(edit, "新人");
        edit.findViewById(R.id.btn_setinfo).performClick();
        await(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // Drains every started intent; none may name MainActivity, so a failed save never moves on
        // to the home screen.
        for (Intent started; (started = shadowOf(edit).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).endsWith("MainActivity}"));
        }
    }

    /** System.exit, which the confirmed Back calls, is noted and stopped so that the test runner goes on. */
    private static final class NoExit extends SecurityManager {
        /**
         * volatile so a status written on whichever thread calls System.exit is seen by the test
         * thread's await.
         */
        volatile Integer status;

        @Override
        public void checkExit(int status) {
            // Stored before throwing, since the exception stops the exit and the status would
            // otherwise be lost.
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        /**
         * Both checkPermission overloads allow everything, so only exiting is blocked.
         */
        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void backAsksThenSignsOut() {
        // exitPending is static and shared by every instance, so it is cleared before and after to
        // keep tests independent.
        PhoneEditBeforeLoginActivity.exitPending = false;
        PhoneEditBeforeLoginActivity edit = open();
        String token = user.get("accessToken").getAsString();
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
            assertTrue(edit.isFinishing());
            // The exit may come after the click returns, so its status is awaited instead of read
            // right away.
            await(() -> noExit.status != null);
        } finally {
            // Sets no manager rather than restoring a previous one.
            System.setSecurityManager(null);
            PhoneEditBeforeLoginActivity.exitPending = false;
        }
        assertEquals(0, (int) noExit.status);
        assertTrue(prefs("userInfo").getString("accessToken", "").isEmpty());
        // Deleting the same session again gives status 404, so signing out already ended it on the
        // server.
        assertEquals(404, AccountSeed.call(server, "DELETE", "/session/" + token).get("_status").getAsInt());
    }
}
