/*
 * Captures the generic type Views so Gson can parse the carousel picture response into it.
 */
package tv.taldalin.sport.fragment.main;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.Views;

class HotItemFragment$12$1 extends TypeToken<Views> {
    final HotItemFragment$12 callback;

    HotItemFragment$12$1(HotItemFragment$12 callback) {
        this.callback = callback;
    }
}
