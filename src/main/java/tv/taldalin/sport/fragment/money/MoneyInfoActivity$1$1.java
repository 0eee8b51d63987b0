/*
 * Tracks which withdrawal card the user picks in the card dialog. On each check it finds the
 * checked button's index in the activity's card list. It then copies the card number, platform and
 * trade id of the trade at that index into the activity. The index match holds because
 * bindTradeCards fills the buttons in trade order.
 */
package tv.taldalin.sport.fragment.money;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import tv.taldalin.sport.bean.Trades;
import tv.taldalin.sport.bean.UnionPayInfo;

class MoneyInfoActivity$1$1 implements RadioGroup.OnCheckedChangeListener {
    final MoneyInfoActivity$1 handler;
    final UnionPayInfo unionPayInfo;

    MoneyInfoActivity$1$1(MoneyInfoActivity$1 handler, UnionPayInfo unionPayInfo) {
        this.handler = handler;
        this.unionPayInfo = unionPayInfo;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < this.handler.activity.cardRadioButtons.size(); i++) {
            // Button i shows trade i, so the same index selects the trade. With three trades, only
            // indexes 0 to 2 are visible and can be checked.
            if (((RadioButton) this.handler.activity.cardRadioButtons.get(i)).getId() == checkedId) {
                this.handler.activity.cardNo = ((Trades) this.unionPayInfo.getTrade().get(i)).getCardNo();
                this.handler.activity.platform = ((Trades) this.unionPayInfo.getTrade().get(i)).getPlatform();
                this.handler.activity.tradeId = ((Trades) this.unionPayInfo.getTrade().get(i)).getTradeId();
            }
        }
    }
}
