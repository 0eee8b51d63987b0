/*
 * Robolectric tests of the guide screen. It has three pages, with one indicator dot per page that
 * is enabled only for the current page, and it clears the first-use flag on creation. A leftward
 * drag starts LoginActivity and finishes the guide only when the last page is shown.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;

public class GuideActivityTest extends AppTest {

    @Test
    public void threePagesThenSwipeOnToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_page);
        LinearLayout indicator = (LinearLayout) guide.findViewById(R.id.guide_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(indicator.getChildAt(0).isEnabled());
        assertFalse(indicator.getChildAt(2).isEnabled());
        // The default true makes a missing key fail, so this proves the guide itself stored false.
        assertFalse(guide.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isFirstUse", true));

        pager.setCurrentItem(2);
        assertTrue(indicator.getChildAt(2).isEnabled());
        assertFalse(indicator.getChildAt(0).isEnabled());

        // A press at x 400 then a move to x 200 is a 200-pixel leftward drag on the last page.
        guide.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0));
        guide.onTouch(pager, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // A further move after the guide has finished starts nothing more, so one drag leads to
        // one login screen.
        guide.onTouch(pager, MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void swipeBeforeTheLastPageStays() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_page);
        // The same 200-pixel drag on the first page must leave the guide open.
        guide.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0));
        guide.onTouch(pager, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());
    }
}
