/*
 * RecyclerView that reports it can still scroll up when its first child view sits partly above the
 * top edge, even if the default check says it cannot.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FixedRecyclerView extends RecyclerView {
    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 向上滚动时，若第一个子view顶部仍在可见区域之上，也视为可以滚动
     * @param direction
     * @return
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // Direction 0 also takes this branch; for example, child 0 with top -5 yields true even
        // though super returned false.
        if (direction < 1) {
            boolean result = super.canScrollVertically(direction);
            if (!result) {
                if (getChildAt(0) != null && getChildAt(0).getTop() < 0) {
                    return true;
                }
            }
            return result;
        } else {
            return super.canScrollVertically(direction);
        }
    }
}
