package tv.taldalin.sport.fragment.money;

import java.io.Serializable;

class MoneyInfoActivity$GetMoneyCount implements Serializable {
    // Gson fills this field by its name
    private int a;

    MoneyInfoActivity$GetMoneyCount() {
    }

    public int getCount() {
        return this.a;
    }
}
