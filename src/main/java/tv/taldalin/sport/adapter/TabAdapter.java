/*
 * Base for tab providers: the tab count follows items, and subclasses build each tab view.
 */
package tv.taldalin.sport.adapter;

import android.view.View;

import java.util.List;

public abstract class TabAdapter {
    List<String> items;
    public int getCount() {
        return items.size();
    }
    public abstract View createTabView(int index);
}
