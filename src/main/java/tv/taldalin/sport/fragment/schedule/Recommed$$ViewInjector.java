/*
 * Binds the view fields of Recommed from a root view through ButterKnife and releases them again.
 * inject finds each view by id with findRequiredView, which fails when the view is absent, then
 * casts it to the field's declared type. reset nulls the same six fields so no views are held
 * after the fragment's view is gone.
 */
package tv.taldalin.sport.fragment.schedule;

import android.view.View;

import butterknife.ButterKnife;

public class Recommed$$ViewInjector<T extends Recommed> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558521, "field 'titleTv'");
    target.titleTv = finder.castView(view, 2131558521, "field 'titleTv'");
    view = finder.findRequiredView(source, 2131558549, "field 'imHead'");
    target.imHead = finder.castView(view, 2131558549, "field 'imHead'");
    view = finder.findRequiredView(source, 2131559067, "field 'recyclerviewList'");
    target.recyclerviewList = finder.castView(view, 2131559067, "field 'recyclerviewList'");
    view = finder.findRequiredView(source, 2131559066, "field 'swipRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, 2131559066, "field 'swipRefreshLayout'");
    view = finder.findRequiredView(source, 2131559068, "field 'tvNullSchedule'");
    target.tvNullSchedule = finder.castView(view, 2131559068, "field 'tvNullSchedule'");
    view = finder.findRequiredView(source, 2131558546, "field 'ivNullData'");
    target.ivNullData = finder.castView(view, 2131558546, "field 'ivNullData'");
  }

  /**
   * Must clear exactly the fields that inject sets; Recommed calls this through ButterKnife.reset
   * in onDestroyView.
   */
  @Override public void reset(T target) {
    target.titleTv = null;
    target.imHead = null;
    target.recyclerviewList = null;
    target.swipeRefreshLayout = null;
    target.tvNullSchedule = null;
    target.ivNullData = null;
  }
}
