/*
 * Binds the five view fields of a RewardsAdapter.ViewHolder by resource id, and reset nulls them
 * again. The quoted label is what findRequiredView reports when a view is missing.
 */
package tv.taldalin.sport.fragment.money;

import android.view.View;

import butterknife.ButterKnife;

public class RewardsAdapter$ViewHolder$$ViewInjector<T extends RewardsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tvMoneyNum = finder.castView((View) finder.findRequiredView(source, 2131559198, "field 'tv_Money_Num'"), 2131559198, "field 'tv_Money_Num'");
    target.imHead = finder.castView((View) finder.findRequiredView(source, 2131558549, "field 'im_Head'"), 2131558549, "field 'im_Head'");
    // The tvNickname field is bound under the label 'tv_Nikename', so error messages use that
    // spelling.
    target.tvNickname = finder.castView((View) finder.findRequiredView(source, 2131558551, "field 'tv_Nikename'"), 2131558551, "field 'tv_Nikename'");
    target.tvRewardTime = finder.castView((View) finder.findRequiredView(source, 2131559197, "field 'tv_Reward_Time'"), 2131559197, "field 'tv_Reward_Time'");
    target.llPeople = finder.castView((View) finder.findRequiredView(source, 2131558550, "field 'll_People'"), 2131558550, "field 'll_People'");
  }

  @Override
  public void reset(T target) {
    target.tvMoneyNum = null;
    target.imHead = null;
    target.tvNickname = null;
    target.tvRewardTime = null;
    target.llPeople = null;
  }
}
