/*
 * Robolectric tests of the start screen. The first start routes to the guide and a later
 * signed-out start to login. A signed-in start shows three tabs whose middle one opens a creation
 * popup, and back asks before exiting. signIn goes through the login screen's tourist button, and
 * exit is caught by a temporary security manager so the JVM survives the test.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import cn.pedant.SweetAlert.SweetAlertDialog;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.view.widget.CreateViewPopupwindow;

public class MainActivityTest extends AppTest {

    private static Class<?> started(Activity activity) {
        // Returns null when nothing was started, so callers can assert that a screen stayed put.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // A class name that does not load fails the test instead of being declared.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs a user in through the login screen, as a person does, and returns to the start. */
    private void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        // Marking first use done keeps the start screen from routing to the guide.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false).commit();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_tourist).performClick();
        // The tourist sign-in is complete once the login screen closes itself.
        await(login::isFinishing);
    }

    @Test
    public void firstStartShowsTheGuideThenSignedOutShowsLogin() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(GuideActivity.class, started(first));
        assertTrue(first.isFinishing());

        // Building the guide clears the first-use flag, so the second start goes on to login.
        Robolectric.buildActivity(GuideActivity.class).setup();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class, started(second));
    }

    @Test
    public void aSignedInStartShowsTheTabsAndThePlusPopup() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.activity_morview_viewpager);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tablayout);
        assertEquals(0, pager.getCurrentItem());
        // The third tab selects pager page 1, since the middle tab opens a popup rather than a
        // page.
        assertEquals(3, tabs.getChildCount());

        tabs.getChildAt(2).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Moving the pager also updates which tab shows as selected.
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof CreateViewPopupwindow && popup.isShowing());
        popup.getContentView().findViewById(R.id.create_vote).performClick();
        assertEquals(CreateVoteActivity.class, started(main));
        // The popup is opened again for the second choice.
        tabs.getChildAt(1).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ulook_activity).performClick();
        assertEquals(UlookActivity.class, started(main));
    }

    @Test
    public void backAsksAndConfirmingExits() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built and destroyed before exiting, so the application no longer holds it when exit
        // finishes the remaining screens.
        AboutActivity closed = Robolectric.buildActivity(AboutActivity.class).setup().destroy().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        SecurityManager before = System.getSecurityManager();
        // Only checkExit refuses; the empty checkPermission lets every other check pass, so the
        // rest of the test runs as usual. The previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        } catch (SecurityException expected) {
            // System.exit after MyAapplication.exit()
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        assertFalse(closed.isFinishing());   // a closed screen is no longer held, so exit does not reach it
        // Robolectric records the process kill from exit rather than performing it.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
