/*
 * Gson target for the withdrawal-count response: the JSON field count fills a, which getCount
 * returns. If the field is missing, a stays 0, and the handler treats 0 as allowed.
 */
package tv.taldalin.sport.fragment.money;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class MoneyInfoActivity$GetMoneyCount implements Serializable {
    @SerializedName("count") // today's withdrawal count, as the server names it
    private int a;

    MoneyInfoActivity$GetMoneyCount() {
    }

    public int getCount() {
        return this.a;
    }
}
