/*
 * Robolectric tests of the message screens. The message center starts without count badges and
 * closes on back. The alert list of 50 rows shows a delete button when a row is swiped left, hides
 * it on a tap elsewhere, and removes the row when the button is pressed. Touch input is fed to the
 * list as raw motion events, and settle must run after any data change so rows exist with
 * positions.
 */
package tv.taldalin.sport.activity.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;

public class MessageScreensTest extends AppTest {

    @Test
    public void theMessageCenterOpensWithNoBadgesAndBackCloses() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertEquals(View.GONE, center.findViewById(R.id.noticeCount).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.alertCount).getVisibility());
        // With no messages, classifying them leaves the notice badge hidden.
        center.classifyMessages();
        assertEquals(View.GONE, center.findViewById(R.id.noticeCount).getVisibility());
        center.findViewById(R.id.noticeLayout).performClick();
        assertTrue(!center.isFinishing());
        center.findViewById(R.id.backButton).performClick();
        assertTrue(center.isFinishing());
    }

    private static void swipeLeft(View list, float y) {
        // A press at x 400, moves to 300 and 100, and a release at 100 make a 300-pixel leftward
        // drag over 150 ms on one row.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y, 0));
    }

    private static void tap(View list, float x, float y) {
        // Press and release at the same point 50 ms apart, with no movement.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void alertsSwipeToShowDeleteAndDeleteARow() {
        UserAlertActivity alerts = Robolectric.buildActivity(UserAlertActivity.class).setup().get();
        // Without a layout pass the list has no child rows for getChildAt to return.
        settle(alerts);
        assertEquals(50, alerts.listView.getCount());
        View second = alerts.listView.getChildAt(1);
        assertEquals("big can cat 1", ((TextView) second.findViewById(R.id.content)).getText().toString());

        alerts.listView.performItemClick(second, 1, 1);
        assertEquals("点击了1", ShadowToast.getTextOfLatestToast());

        // The vertical middle of the second row, so the swipe starts on that row.
        float y = second.getTop() + second.getHeight() / 2f;
        swipeLeft(alerts.listView, y);
        View delete = second.findViewById(R.id.deleteText);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // While the delete button shows, the list reports that it cannot be clicked.
        assertTrue(!alerts.listView.canClick());

        // a tap beside it only hides it, and counts as no click
        ShadowToast.reset();
        // The tap lands at x 50 just inside the top of row 3, away from the shown button; toasts
        // were reset so the null check below proves no click toast appeared.
        tap(alerts.listView, 50, alerts.listView.getChildAt(3).getTop() + 5);
        assertEquals(View.GONE, delete.getVisibility());
        assertTrue(!alerts.listView.canClick());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The tap hid the button, so the row is swiped again before pressing delete.
        swipeLeft(alerts.listView, y);
        delete.performClick();
        settle(alerts);
        assertEquals(49, alerts.listView.getCount());
        assertEquals(View.GONE, delete.getVisibility());
        // The row below moves up: the text of former row 2 now sits at position 1.
        assertEquals("big can cat 2", ((TextView) alerts.listView.getChildAt(1).findViewById(R.id.content)).getText().toString());
    }

    /** Runs the queued work and lays the list out again (its data may have changed). */
    private static void settle(UserAlertActivity activity) {
        // Measures and lays out at a fixed 1080 by 1920, so row positions are the same on every
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
