/*
 * Binds the five view fields of a RecordsAdapter.ViewHolder by resource id, and reset nulls them
 * again. findRequiredView reports the quoted field label when a view with that id is absent.
 */
package tv.taldalin.sport.fragment.money;

import android.view.View;

import butterknife.ButterKnife;

public class RecordsAdapter$ViewHolder$$ViewInjector<T extends RecordsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tvBankNumber = finder.castView((View) finder.findRequiredView(source, 2131559195, "field 'tv_Bank_Number'"), 2131559195, "field 'tv_Bank_Number'");
    target.tvMoneyState = finder.castView((View) finder.findRequiredView(source, 2131559196, "field 'tv_Money_State'"), 2131559196, "field 'tv_Money_State'");
    target.tvRewardTime = finder.castView((View) finder.findRequiredView(source, 2131559197, "field 'tv_Reward_Time'"), 2131559197, "field 'tv_Reward_Time'");
    // castView assigns to the holder's RelativeLayout field, so the view with this id must be a
    // RelativeLayout or the assignment fails at runtime.
    target.llPeople = finder.castView((View) finder.findRequiredView(source, 2131558550, "field 'll_People'"), 2131558550, "field 'll_People'");
    target.tvMoneyNum = finder.castView((View) finder.findRequiredView(source, 2131559198, "field 'tv_Money_Num'"), 2131559198, "field 'tv_Money_Num'");
  }

  @Override
  public void reset(T target) {
    target.tvBankNumber = null;
    target.tvMoneyState = null;
    target.tvRewardTime = null;
    target.llPeople = null;
    target.tvMoneyNum = null;
  }
}
