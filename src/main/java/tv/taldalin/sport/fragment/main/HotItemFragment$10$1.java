/*
 * Captures the generic type Views so Gson can parse the recommendation-list response into it.
 */
package tv.taldalin.sport.fragment.main;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.Views;

class HotItemFragment$10$1 extends TypeToken<Views> {
    final HotItemFragment$10 callback;

    HotItemFragment$10$1(HotItemFragment$10 callback) {
        this.callback = callback;
    }
}
