/*
 * Exercises the settings screen. Each test signs a fresh account into the app through open(),
 * builds the activity with Robolectric and clicks its rows, then checks the resulting dialogs,
 * toasts, started activities, the userInfo shared preferences and the records on the test server.
 * Asynchronous work such as feedback and sign-out is awaited through the toast text before
 * anything is asserted. The cache test must write its file before open(), because the size label
 * is checked right after the screen is built.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.taldalin.sport.activity.AccountSeed.prefs;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.vip.VIPpeopleActivity;
import tv.taldalin.sport.fragment.money.MoneyInfoActivity;
import tv.taldalin.sport.view.widget.MyWiperSwitch;

public class SettingActivityTest extends AppTest {

    private JsonObject user;

    /**
     * Each call seeds a new account and stores it in user, so open() must run once per test before
     * any assertion reads that field.
     */
    private SettingActivity open() {
        user = AccountSeed.user(server, "13700000001", "设置者");
        AccountSeed.signInApp(user);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(SettingActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    public void clearingTheCacheDeletesItsFilesAndTheSizeLabelChanges() throws Exception {
        // cachePath is read reflectively from a static field (get(null)), so the test can place a
        // 2048-byte file in it before the screen computes its label.
        Field f = SettingActivity.class.getDeclaredField("cachePath");
        f.setAccessible(true);
        File cache = new File((String) f.get(null));
        new File(cache, "pics").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "pics/a.jpg"))) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = open();
        assertNotEquals("0B", text(setting, R.id.cache_size_text));

        // Clearing deletes the files but keeps the directory itself, sets the label to 0B at once,
        // and shows a dialog.
        setting.findViewById(R.id.clear_cache_option).performClick();
        assertEquals("0B", text(setting, R.id.cache_size_text));
        assertFalse(new File(cache, "pics/a.jpg").exists());
        assertTrue(cache.isDirectory());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        SettingActivity setting = open();
        setting.findViewById(R.id.advice_back_option).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting while the edit box is still empty closes the dialog and yields a refusal
        // toast instead of a stored message.
        dialog.findViewById(R.id.advice_submit_button).performClick();
        assertFalse(dialog.isShowing());
        await(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));

        // Each click builds a new dialog, so the dialog is fetched again from ShadowDialog before
        // text is entered.
        setting.findViewById(R.id.advice_back_option).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.advice_editText)).setText("直播有点卡");
        dialog.findViewById(R.id.advice_submit_button).performClick();
        await(() -> "反馈提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored feedback is read back from the server's /news list and matched on its text,
        // its sender's id and its type number.
        JsonObject news = AccountSeed.call(server, "GET", "/news", "userId", "7").getAsJsonArray("news").get(0)
                .getAsJsonObject();
        assertEquals("直播有点卡", news.get("newsContent").getAsString());
        assertEquals(user.get("userId").getAsInt(), news.get("userId").getAsInt());
        assertEquals(8, news.get("newsType").getAsInt());
    }

    @Test
    public void theRowsOpenTheirScreensAndTheStoreLink() {
        SettingActivity setting = open();
        int[] rows = {R.id.rules_option, R.id.about_us_option, R.id.open_VIP_option, R.id.my_money_option};
        Class<?>[] screens = {Rulectivity.class, AboutActivity.class, VIPpeopleActivity.class, MoneyInfoActivity.class};
        // rows and screens are parallel arrays: each click must start the class at the same index,
        // and getNextStartedActivity consumes one started intent per row.
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        // The rating row opens a view intent for the app's store page instead of one of the app's
        // own activities.
        setting.findViewById(R.id.get_praise_us_option).performClick();
        Intent rate = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://www.wandoujia.com/apps/tv.taldalin.sport", rate.getDataString());
    }

    @Test
    public void theShareRowShowsThePopupWhichSharesTheApp() {
        SettingActivity setting = open();
        setting.findViewById(R.id.share_app_option).performClick();
        PopupWindow popup = shadowOf(setting.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // Choosing friends dismisses the popup and starts a chooser that wraps a send intent whose
        // text names the app package.
        popup.getContentView().findViewById(R.id.share_app_friends).performClick();
        assertFalse(popup.isShowing());
        Intent chooser = shadowOf(setting.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("tv.taldalin.sport"));
    }

    @Test
    public void theSwitchStateIsSavedAndShownAgain() {
        SettingActivity setting = open();
        MyWiperSwitch wiper = (MyWiperSwitch) setting.findViewById(R.id.my_switch);
        // One timestamp serves all four events. A drag from x 10 to x 95 turns the switch on and
        // one from 90 to 5 turns it off, and each change is saved at once as the string true or
        // false under switchState.
        long t = SystemClock.uptimeMillis();
        wiper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wiper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 95, 10, 0));
        assertEquals("true", prefs("userInfo").getString("switchState", ""));
        wiper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 90, 10, 0));
        wiper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 10, 0));
        assertEquals("false", prefs("userInfo").getString("switchState", ""));
    }

    @Test
    public void signingOutAsksThenDeletesTheSessionClearsThePrefsAndOpensLogin() {
        SettingActivity setting = open();
        String token = user.get("accessToken").getAsString();
        setting.findViewById(R.id.logout_option).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancelling the confirmation leaves the screen open; only the confirm button signs out.
        ask.findViewById(R.id.cancel_button).performClick();
        assertFalse(setting.isFinishing());

        setting.findViewById(R.id.logout_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        await(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // After sign-out the access token in userInfo is empty.
        assertEquals("", prefs("userInfo").getString("accessToken", ""));
        // the session is gone: deleting it again finds nothing
        assertEquals(404, AccountSeed.call(server, "DELETE", "/session/" + token).get("_status").getAsInt());
    }

    @Test
    public void signingOutWithoutANetworkStillClearsThePrefsAndOpensLogin() {
        SettingActivity setting = open();
        // With the server stopped the delete request cannot succeed, yet the screen still reports
        // success, clears the token and opens login.
        server.stop();
        setting.findViewById(R.id.logout_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        await(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs("userInfo").getString("accessToken", ""));
    }
}
