/*
 * Connects the custom-amount dialog's views to PayOther's fields by resource id and clears them on
 * reset. PayOther reads amountInput and listens on both buttons.
 */
package tv.taldalin.sport.activity.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class PayOther$$ViewInjector<T extends PayOther> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.donationView = finder.castView((View) finder.findRequiredView(source, R.id.donation, "field 'donation'"), R.id.donation, "field 'donation'");
        // This is a required lookup: a layout without etPayOther fails here with the quoted field
        // name, rather than leaving amountInput null.
        target.amountInput = finder.castView((View) finder.findRequiredView(source, R.id.etPayOther, "field 'etPayOther'"), R.id.etPayOther, "field 'etPayOther'");
        target.cancelButton = finder.castView((View) finder.findRequiredView(source, R.id.pay_other_cancle, "field 'payOtherCancle'"), R.id.pay_other_cancle, "field 'payOtherCancle'");
        target.payOkButton = finder.castView((View) finder.findRequiredView(source, R.id.pay_other_method, "field 'payOtherMethod'"), R.id.pay_other_method, "field 'payOtherMethod'");
    }

    @Override
    public void reset(T target) {
        // Drops every view reference that inject set.
        target.donationView = null;
        target.amountInput = null;
        target.cancelButton = null;
        target.payOkButton = null;
    }
}
