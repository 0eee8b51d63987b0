/*
 * An AdapterView that lays every adapter row out left to right on each layout pass and scrolls by
 * shifting all rows by scrollOffset. Touch events reach a GestureDetector first: a drag changes
 * scrollOffset within the content width and requests layout, and a tap is matched to a child by x.
 * Any adapter change, and every setAdapter call, removes all children and resets the offset, so
 * the next layout builds the rows again.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its rows out side by side and scrolls sideways; a tap on a row calls the item click listener.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Pixels scrolled from the left, kept between 0 and contentWidth minus the view width.
	 */
	private int scrollOffset;
	/**
	 * Known only after a layout pass. Before the first pass it is 0, so scrolling stays clamped at
	 * 0.
	 */
	private int contentWidth;
	private final GestureDetector gestureDetector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down keeps the detector receiving the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset.
				// Example: content 1000, view 400, offset 550 and distance 100 give min(650, 600)
				// = 600.
				scrollOffset = Math.max(0, Math.min(scrollOffset + (int) distanceX, Math.max(0, contentWidth - getWidth())));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// The child index equals the adapter position, because onLayout puts the
						// view for row i at index i. Only x is tested, since rows fill the full
						// height.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering first stops the old adapter's changes from resetting this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		reset();
	}

	private void reset() {
		// With every child gone, the next layout passes no view to reuse into getView.
		removeAllViewsInLayout();
		scrollOffset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// The child at the same index is offered as the convert view. If the adapter returns
			// that same view, it stays where it is.
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = adapter.getView(i, old, this);
			if (child != old) {
				if (old != null) {
					removeViewInLayout(old);
				}
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				// The final true prevents a new layout request, since this runs inside onLayout.
				addViewInLayout(child, i, params, true);
			}
		}
		// Drops trailing children left over after the adapter shrank.
		while (getChildCount() > count) {
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
		int x = -scrollOffset;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width is unconstrained so each row takes its natural width; the height is forced
			// to this view's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// x stops at the right edge of the last row shifted by the offset, so adding the offset
		// back gives the total width. Example: rows of 300, 300 and 400 with offset 200 end at x
		// 800, giving contentWidth 1000.
		contentWidth = x + scrollOffset;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector always consumes the down event because onDown returns true, so children
		// never begin their own touch handling. Rows respond only through performItemClick.
		return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}
}
