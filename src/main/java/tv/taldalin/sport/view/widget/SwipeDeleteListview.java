/*
 * Turns a leftward horizontal drag over a row into showing that row's delete view, and a later
 * touch outside it into hiding it, all by intercepting dispatchTouchEvent. The fields carry state
 * between the events of a gesture: the down point, shownDelete (the one delete view now visible,
 * or null) and swallowGesture. While swallowGesture is set, the rest of the gesture returns true
 * without reaching ListView. turnToNormal is the only path that clears shownDelete, and canClick
 * lets row click handlers ask whether the current tap should act.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import tv.taldalin.sport.R;

/**
 * 侧滑删除列表: a swipe to the left over a row shows that row's delete button (R.id.deleteText);
 * the next touch elsewhere hides it again. While a delete button shows, taps do not count as
 * clicks on the rows (canClick).
 */
public class SwipeDeleteListview extends ListView {

    /**
     * The system touch slop in pixels; a horizontal drag must go past twice this before it counts
     * as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * At most one delete view shows at a time, and a new swipe is only recognised while this is
     * null.
     */
    private View shownDelete;
    /**
     * Set by the event that consumed a gesture and kept until that gesture's UP or CANCEL, so its
     * later MOVE and UP events never reach ListView to scroll or click.
     */
    private boolean swallowGesture;
    private boolean clickable = true;

    public SwipeDeleteListview(Context context) {
        this(context, null);
    }

    public SwipeDeleteListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swallowGesture = false;
                // Recorded at DOWN, so a tap that starts while a delete view shows is not a click,
                // even when it lands on the delete view itself.
                clickable = shownDelete == null;
                // A touch on the delete view falls through to ListView, so the delete view's own
                // click listener can still fire.
                if (shownDelete != null && !isOn(shownDelete, ev)) {
                    // a touch beside the shown delete button only hides it
                    turnToNormal();
                    swallowGesture = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallowGesture) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The drag must be leftward (dx negative), longer than 2 × slop and more
                // horizontal than vertical. For example, with a slop of 16, dx -40 and dy 10
                // qualifies, while dx -30 does not.
                if (shownDelete == null && -dx > touchSlop * 2 && Math.abs(dx) > Math.abs(dy)) {
                    // The row comes from the DOWN point rather than the current point, so the
                    // swipe acts on the row where the finger started. The child index is the
                    // adapter position minus the first visible position.
                    int position = pointToPosition((int) downX, (int) downY);
                    View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                    View delete = row == null ? null : row.findViewById(R.id.deleteText);
                    if (delete != null) {
                        delete.setVisibility(VISIBLE);
                        shownDelete = delete;
                        clickable = false;
                        swallowGesture = true;
                        // A copy of this MOVE, turned into CANCEL, makes ListView drop the pressed
                        // state and any pending click or scroll for the part of the gesture it has
                        // already seen.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This clears the flag at the gesture's end, so the next DOWN starts unswallowed.
                if (swallowGesture) {
                    swallowGesture = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOn(View view, MotionEvent ev) {
        int[] list = new int[2];
        int[] target = new int[2];
        getLocationOnScreen(list);
        view.getLocationOnScreen(target);
        // ev coordinates are relative to this list, so adding the list's screen offset puts them
        // in the same screen space as the delete view's location.
        float x = ev.getX() + list[0];
        float y = ev.getY() + list[1];
        return x >= target[0] && x < target[0] + view.getWidth() && y >= target[1] && y < target[1] + view.getHeight();
    }

    /** Hides the shown delete button, if any. */
    public void turnToNormal() {
        if (shownDelete != null) {
            shownDelete.setVisibility(GONE);
            shownDelete = null;
        }
    }

    /** False while a delete button shows or the touch began by hiding one. */
    public boolean canClick() {
        return clickable && shownDelete == null;
    }
}
