/*
 * Binds seventeen views of one list row to the matching ViewHolder fields through ButterKnife's
 * Finder, which finds each id under source and casts the view to the field's type. inject has to
 * run before the holder's fields are read. reset nulls every one of those fields, so the holder no
 * longer points at the row's views. Both methods touch the same fields in the same order, so a
 * field added to the holder needs a line in each.
 */
package tv.taldalin.sport.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

/**
 * Fills the fields of a RecycleAdapter.ViewHolder from the views under source, and clears them
 * again in reset. Each field's declared type must match the view found under its id.
 */
public class RecycleAdapter$ViewHolder$$ViewInjector<T extends RecycleAdapter.ViewHolder> implements Injector<T> {
  /**
   * Each findRequiredView call makes the finder report an error when the id is absent under
   * source, and the quoted string names the field in that error. castView then casts the found
   * view to the field's declared type. A layout whose view type differs from the field therefore
   * fails here, at binding time, rather than when the field is first used.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    // videoPic is also assigned in the ViewHolder constructor from a literal id, so whichever of
    // the two runs last decides its value.
    target.videoPic = finder.castView((View) finder.findRequiredView(source, R.id.t_jialiveview, "field 'videoPic'"), R.id.t_jialiveview, "field 'videoPic'");
    target.lvLinearLayout = finder.castView((View) finder.findRequiredView(source, R.id.lv_linearLayout, "field 'lvLinearLayout'"), R.id.lv_linearLayout, "field 'lvLinearLayout'");
    target.videoScheduleTheme = finder.castView((View) finder.findRequiredView(source, R.id.video_schedule_theme, "field 'videoScheduleTheme'"), R.id.video_schedule_theme, "field 'videoScheduleTheme'");
    target.livingScheduleHead = finder.castView((View) finder.findRequiredView(source, R.id.living_schedule_head, "field 'livingScheduleHead'"), R.id.living_schedule_head, "field 'livingScheduleHead'");
    target.tvLivingTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_living_time, "field 'tvLivingTime'"), R.id.tv_living_time, "field 'tvLivingTime'");
    target.tvLivingYear = finder.castView((View) finder.findRequiredView(source, R.id.tv_living_year, "field 'tvLivingYear'"), R.id.tv_living_year, "field 'tvLivingYear'");
    target.videoScheduleUser = finder.castView((View) finder.findRequiredView(source, R.id.video_schedule_user, "field 'videoScheduleUser'"), R.id.video_schedule_user, "field 'videoScheduleUser'");
    target.tvAttention = finder.castView((View) finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'"), R.id.tv_attention, "field 'tvAttention'");
    target.iconUlooked = finder.castView((View) finder.findRequiredView(source, R.id.icon_ulooked, "field 'iconUlooked'"), R.id.icon_ulooked, "field 'iconUlooked'");
    target.tvConcernedCountUlook = finder.castView((View) finder.findRequiredView(source, R.id.tv_concerned_count_ulook, "field 'tvConcernedCountUlook'"), R.id.tv_concerned_count_ulook, "field 'tvConcernedCountUlook'");
    target.rlSunscribe = finder.castView((View) finder.findRequiredView(source, R.id.rl_sunscribe, "field 'rlSunscribe'"), R.id.rl_sunscribe, "field 'rlSunscribe'");
    target.iconCircle = finder.castView((View) finder.findRequiredView(source, R.id.icon_circle, "field 'iconCircle'"), R.id.icon_circle, "field 'iconCircle'");
    target.tvConcernedCountLive = finder.castView((View) finder.findRequiredView(source, R.id.tv_concerned_count_live, "field 'tvConcernedCountLive'"), R.id.tv_concerned_count_live, "field 'tvConcernedCountLive'");
    target.rlMliveSign = finder.castView((View) finder.findRequiredView(source, R.id.rl_mlive_sign, "field 'rlMliveSign'"), R.id.rl_mlive_sign, "field 'rlMliveSign'");
    target.iconLiving = finder.castView((View) finder.findRequiredView(source, R.id.icon_living, "field 'iconLiving'"), R.id.icon_living, "field 'iconLiving'");
    target.tvConcernedCountLiving = finder.castView((View) finder.findRequiredView(source, R.id.tv_concerned_count_living, "field 'tvConcernedCountLiving'"), R.id.tv_concerned_count_living, "field 'tvConcernedCountLiving'");
    target.rlLivingSign = finder.castView((View) finder.findRequiredView(source, R.id.rl_living_sign, "field 'rlLivingSign'"), R.id.rl_living_sign, "field 'rlLivingSign'");
  }

  /**
   * After reset every field is null until inject runs again, so any code that reads the holder in
   * between must be ready for null.
   */
  @Override public void reset(T target) {
    target.videoPic = null;
    target.lvLinearLayout = null;
    target.videoScheduleTheme = null;
    target.livingScheduleHead = null;
    target.tvLivingTime = null;
    target.tvLivingYear = null;
    target.videoScheduleUser = null;
    target.tvAttention = null;
    target.iconUlooked = null;
    target.tvConcernedCountUlook = null;
    target.rlSunscribe = null;
    target.iconCircle = null;
    target.tvConcernedCountLive = null;
    target.rlMliveSign = null;
    target.iconLiving = null;
    target.tvConcernedCountLiving = null;
    target.rlLivingSign = null;
  }
}
