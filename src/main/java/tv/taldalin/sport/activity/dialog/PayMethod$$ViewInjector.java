/*
 * Connects the payment-choice dialog's views to fields of a PayMethod activity by resource id, and
 * clears those fields again on reset. The activity's listeners and payment code use these fields,
 * so they must be set before that code runs.
 */
package tv.taldalin.sport.activity.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class PayMethod$$ViewInjector<T extends PayMethod> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is not found in the
        // source, so each of these views must exist in the layout. castView then casts the view to
        // the field's declared type.
        target.donationView = finder.castView((View) finder.findRequiredView(source, R.id.donation, "field 'donation'"), R.id.donation, "field 'donation'");
        target.cancelButton = finder.castView((View) finder.findRequiredView(source, R.id.pay_cancle, "field 'payCancle'"), R.id.pay_cancle, "field 'payCancle'");
        target.payOkButton = finder.castView((View) finder.findRequiredView(source, R.id.pay_ok, "field 'payOk'"), R.id.pay_ok, "field 'payOk'");
        target.weixinRadio = finder.castView((View) finder.findRequiredView(source, R.id.weixinpay, "field 'weixinpay'"), R.id.weixinpay, "field 'weixinpay'");
        target.zhifubaoRadio = finder.castView((View) finder.findRequiredView(source, R.id.zhifubaopay, "field 'zhifubaopay'"), R.id.zhifubaopay, "field 'zhifubaopay'");
        target.unionpayRadio = finder.castView((View) finder.findRequiredView(source, R.id.unionpay, "field 'unionpay'"), R.id.unionpay, "field 'unionpay'");
        target.payTypeGroup = finder.castView((View) finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'"), R.id.radioGroup, "field 'radioGroup'");
    }

    @Override
    public void reset(T target) {
        // Nulls every field that inject set, so the activity keeps no view references after a
        // reset.
        target.donationView = null;
        target.cancelButton = null;
        target.payOkButton = null;
        target.weixinRadio = null;
        target.zhifubaoRadio = null;
        target.unionpayRadio = null;
        target.payTypeGroup = null;
    }
}
