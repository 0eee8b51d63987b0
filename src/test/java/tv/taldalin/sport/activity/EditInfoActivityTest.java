/*
 * End-to-end tests of EditInfoActivity against the ReplacementServer. Each test signs a fresh user
 * in through prefs, opens the screen and fills the nickname and sign fields. It then saves with
 * the button or the keyboard's send action and checks the toast, the server's copy of the user and
 * the prefs. A distinct phone number gives each test its own user. The avatar test also runs the
 * pick-and-crop flow and checks that the uploaded file is served.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.taldalin.sport.activity.AccountSeed.prefs;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;

/** Native graphics: the screens show the cropped picture from its file (setImageURI). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoActivityTest extends AppTest {

    /**
     * Prefs are written before the activity is built, so the screen starts with this user signed
     * in.
     */
    private EditInfoActivity open(JsonObject user) {
        AccountSeed.signInApp(user);
        return Robolectric.buildActivity(EditInfoActivity.class).setup().get();
    }

    private static void type(EditInfoActivity edit, String name, String sign) {
        ((EditText) edit.findViewById(R.id.editText2)).setText(name);
        ((EditText) edit.findViewById(R.id.signInput)).setText(sign);
    }

    @Test
    public void anAvatarNicknameAndSignAreSavedOnTheServerAndInThePrefs() throws Exception {
        JsonObject user = AccountSeed.user(server, "13900000001", "旧昵称");
        EditInfoActivity edit = open(user);
        // The field starts out holding the nickname that signInApp copied into prefs.
        assertEquals("旧昵称", ((EditText) edit.findViewById(R.id.editText2)).getText().toString());

        edit.findViewById(R.id.head_user).performClick();
        // Must come after the avatar click, which is what starts the selector for a result.
        AccountSeed.pickAndCrop(edit);
        type(edit, "新昵称", "新签名");
        edit.findViewById(R.id.saveText).performClick();
        // The screen finishes once the save has been answered, so waiting on isFinishing covers
        // the network round trip.
        await(edit::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = AccountSeed.get(server, user);
        assertEquals("新昵称", saved.get("nickName").getAsString());
        assertEquals("新签名", saved.get("sign").getAsString());
        String photo = saved.get("photo").getAsString();
        assertTrue(photo, photo.startsWith("http://cdn.example/"));
        // the picture reached the upload path, under the key the photo URL names
        String key = photo.substring("http://cdn.example/".length());
        // A file body is not JSON, so call returns only _status, and a 200 status is the whole
        // check.
        assertEquals(200, AccountSeed.call(server, "GET", "/files/" + key).get("_status").getAsInt());
        // Both pref files must hold the saved nickname, sign and photo URL.
        for (String file : new String[]{"userInfo", "LoginInfo"}) {
            assertEquals("新昵称", prefs(file).getString("nickName", ""));
            assertEquals("新签名", prefs(file).getString("sign", ""));
            assertEquals(photo, prefs(file).getString("photo", ""));
        }
    }

    @Test
    public void sendingFromTheKeyboardSavesWithoutAPicture() {
        JsonObject user = AccountSeed.user(server, "13900000002", "旧昵称");
        EditInfoActivity edit = open(user);
        type(edit, "键盘昵称", "键盘签名");
        ((EditText) edit.findViewById(R.id.signInput)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(edit::isFinishing);
        JsonObject saved = AccountSeed.get(server, user);
        assertEquals("键盘昵称", saved.get("nickName").getAsString());
        assertEquals("键盘签名", saved.get("sign").getAsString());
        // The photo stays as the session gave it, since no picture was picked.
        assertEquals(user.get("photo").getAsString(), saved.get("photo").getAsString());
    }

    @Test
    public void anEmptyNicknameIsNotSavedFromEitherPath() {
        JsonObject user = AccountSeed.user(server, "13900000004", "旧昵称");
        EditInfoActivity edit = open(user);
        // A name of two spaces must be refused, so the check treats blank text as empty.
        type(edit, "  ", "签名");
        edit.findViewById(R.id.saveText).performClick();
        await(() -> "用户名不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toasts makes the second await prove that the keyboard path showed its own
        // toast.
        ShadowToast.reset();
        ((EditText) edit.findViewById(R.id.signInput)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> "用户名不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // Neither path finishes the screen or changes the nickname on the server or in prefs.
        assertFalse(edit.isFinishing());
        assertEquals("旧昵称", AccountSeed.get(server, user).get("nickName").getAsString());
        assertEquals("旧昵称", prefs("userInfo").getString("nickName", ""));
    }

    @Test
    public void aSaveTheServerRefusesSaysSo() {
        JsonObject user = AccountSeed.user(server, "13900000003", "旧昵称");
        EditInfoActivity edit = open(user);
        // Ends the server session named by the user's accessToken, so the token the app holds no
        // longer works.
        AccountSeed.call(server, "DELETE", "/session/" + user.get("accessToken").getAsString());
        type(edit, "新昵称", "");
        edit.findViewById(R.id.saveText).performClick();
        // The screen finishes even when the server refuses, leaving the failure toast as the only
        // sign.
        await(edit::isFinishing);
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertEquals("旧昵称", AccountSeed.get(server, user).get("nickName").getAsString());
    }
}
