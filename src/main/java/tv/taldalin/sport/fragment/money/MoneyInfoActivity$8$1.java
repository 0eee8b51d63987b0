/*
 * Anonymous TypeToken subclass whose getType supplies the UnionPayInfo type when Gson parses the
 * trades response.
 */
package tv.taldalin.sport.fragment.money;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.UnionPayInfo;

class MoneyInfoActivity$8$1 extends TypeToken<UnionPayInfo> {
    final MoneyInfoActivity$8 callback;

    MoneyInfoActivity$8$1(MoneyInfoActivity$8 callback) {
        this.callback = callback;
    }
}
