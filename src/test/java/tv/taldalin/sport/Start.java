/*
 * Drives the app from its launcher intent, at most six screens deep. Each round builds the started
 * activity, lets its first network calls settle, prints its visible text and then follows the next
 * activity it started. Two screens need input before they move on: the login screen is passed with
 * the guest button, and the guide screen by jumping to its last page and feeding a leftward drag.
 * The loop stops when a screen starts nothing.
 */
package tv.taldalin.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ReplacementServer;
import tv.taldalin.sport.activity.GuideActivity;
import tv.taldalin.sport.activity.LoginActivity;
import tv.taldalin.sport.utils.OkHttpUtil;

/**
 * The program's start in its host: the replacement server on loopback, the app pointed at it, then the
 * Application and the launcher activity under Robolectric, printing what each screen shows.
 * Run: mvn -B test -Dtest=Start (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The port comes from the "port" system property when it is given; otherwise 0 picks a
        // free one.
        ReplacementServer server = new ReplacementServer().start(Integer.getInteger("port", 0));
        System.setProperty(OkHttpUtil.SERVER, server.url());
        System.out.println("replacement server: " + server.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screens = 0; intent != null && screens < 6; screens++) {
            // The next screen's class is resolved by name from the intent's component, because the
            // shadow only records started intents and launches nothing.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
            if (activity instanceof LoginActivity) {
                System.out.println("   (signing in as a guest)");
                activity.findViewById(R.id.btn_tourist).performClick();
                // Blocks until the login activity finishes, which happens once the guest sign-in
                // has been answered.
                AppTest.await(activity::isFinishing);
            }
            if (activity instanceof GuideActivity) {
                ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_view_page);
                // Jumps to the last guide page, then sends DOWN at x 400 and MOVE at x 100 (a
                // 300-pixel leftward drag) straight to the activity's onTouch handler.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                ((GuideActivity) activity).onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 0, 0));
                ((GuideActivity) activity).onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 0, 0));
            }
            // This is null when the screen started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
    }

    /** Lets the screen's first requests to the replacement server answer. */
    private static void settle() throws InterruptedException {
        // 50 rounds of an idle plus a 20 ms sleep give about one second for answers from other
        // threads.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(View view, String indent) {
        // Views that are not VISIBLE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text is printed as the hint in parentheses, so empty input fields still show
            // their purpose.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println(indent + "image: " + view.getContentDescription());
        }
        // Children keep the same indent, so the output is a flat list rather than a nested tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
