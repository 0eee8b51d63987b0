/*
 * Connects the thirteen view fields of a schedule item holder to views inside its row, and
 * releases them again. inject does the same two steps for each field: the Finder looks the view up
 * under source by id, then castView converts it to the field's type and assigns it on target.
 * reset sets the same thirteen fields back to null. ScheduleViewHolder reaches inject through
 * ButterKnife.inject only when it is built as an item row, so footer holders never come through
 * here.
 */
package tv.taldalin.sport.fragment.schedule;

import android.view.View;

public class ScheduleAdapter$ScheduleViewHolder$$ViewInjector<T extends ScheduleAdapter.ScheduleViewHolder> implements butterknife.ButterKnife.Injector<T> {
  /**
   * Every lookup is required. If a view is missing from source, or has a type the field can't
   * hold, ButterKnife fails with an error that quotes the description string, so the row layout
   * must contain all thirteen ids.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558901, "field 'video_Pic'");
    target.videoPic = finder.castView(view, 2131558901, "field 'video_Pic'");
    view = finder.findRequiredView(source, 2131559073, "field 'living_Schedule_Head'");
    target.livingScheduleHead = finder.castView(view, 2131559073, "field 'living_Schedule_Head'");
    view = finder.findRequiredView(source, 2131559099, "field 'tv_Video_Producer_Name'");
    target.producerName = finder.castView(view, 2131559099, "field 'tv_Video_Producer_Name'");
    view = finder.findRequiredView(source, 2131559097, "field 'tv_Schedule_Video_theme'");
    target.videoTheme = finder.castView(view, 2131559097, "field 'tv_Schedule_Video_theme'");
    view = finder.findRequiredView(source, 2131559101, "field 'iv_Schedule_Love'");
    target.loveIcon = finder.castView(view, 2131559101, "field 'iv_Schedule_Love'");
    view = finder.findRequiredView(source, 2131559102, "field 'tv_Schedule_Lovecounts'");
    target.loveCount = finder.castView(view, 2131559102, "field 'tv_Schedule_Lovecounts'");
    view = finder.findRequiredView(source, 2131559104, "field 'tv_Schedule_Video_Date'");
    target.videoDate = finder.castView(view, 2131559104, "field 'tv_Schedule_Video_Date'");
    view = finder.findRequiredView(source, 2131559103, "field 'tv_Schedule_Video_Time'");
    target.videoTime = finder.castView(view, 2131559103, "field 'tv_Schedule_Video_Time'");
    view = finder.findRequiredView(source, 2131559106, "field 'tv_Live_Type'");
    target.liveType = finder.castView(view, 2131559106, "field 'tv_Live_Type'");
    view = finder.findRequiredView(source, 2131559098, "field 'll_Schedule_Info'");
    target.infoLayout = finder.castView(view, 2131559098, "field 'll_Schedule_Info'");
    view = finder.findRequiredView(source, 2131558800, "field 'tv_Schedule_Edit'");
    target.editButton = finder.castView(view, 2131558800, "field 'tv_Schedule_Edit'");
    view = finder.findRequiredView(source, 2131559105, "field 'tv_Live_Book'");
    target.bookButton = finder.castView(view, 2131559105, "field 'tv_Live_Book'");
    view = finder.findRequiredView(source, 2131559096, "field 'rlRootViews'");
    target.rootLayout = finder.castView(view, 2131559096, "field 'rlRootViews'");
  }

  /**
   * Clears exactly the fields inject assigned; type, position, loadingImage and loadingText are
   * left as they are.
   */
  @Override public void reset(T target) {
    target.videoPic = null;
    target.livingScheduleHead = null;
    target.producerName = null;
    target.videoTheme = null;
    target.loveIcon = null;
    target.loveCount = null;
    target.videoDate = null;
    target.videoTime = null;
    target.liveType = null;
    target.infoLayout = null;
    target.editButton = null;
    target.bookButton = null;
    target.rootLayout = null;
  }
}
