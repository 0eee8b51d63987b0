/*
 * Binds the views of one VideoFooterAdapter item row onto the ViewHolder's fields, and clears them
 * again. ButterKnife calls inject with the row's root view as source. Each field is found by its
 * id, cast to the field's declared type and assigned, and reset later drops every reference.
 * Footer rows never reach this class, because ViewHolder only injects when its view type is the
 * item type.
 */
package tv.taldalin.sport.fragment.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.taldalin.sport.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class VideoFooterAdapter$ViewHolder$$ViewInjector<T extends VideoFooterAdapter.ViewHolder> implements ButterKnife.Injector<T> {

	/**
	 * findRequiredView fails with an exception naming the given description if the id is absent
	 * from the row layout, so every id below must exist in the inflated item layout. castView
	 * likewise reports the description when the found view is not of the cast type.
	 */
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
		target.backplayBackground = (ImageView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.iv_backplayBackground,
						"field 'backplayBackground'"),
				R.id.iv_backplayBackground, "field 'backplayBackground'");
		target.playIcon = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.iv_play,
						"field 'playIcon'"), R.id.iv_play, "field 'playIcon'");
		target.backTheme = (TextView) finder
				.castView((View) finder.findRequiredView(source,
						R.id.tv_title_backtheme, "field 'backTheme'"),
						R.id.tv_title_backtheme, "field 'backTheme'");
		target.authorHead = (CircleImageView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.civ_athor_head, "field 'authorHead'"),
				R.id.civ_athor_head, "field 'authorHead'");
		target.authorName = (TextView) finder
				.castView((View) finder.findRequiredView(source,
						R.id.tv_athor_name, "field 'authorName'"),
						R.id.tv_athor_name, "field 'authorName'");
		target.fansHead = (ImageView) finder.castView((View) finder
				.findRequiredView(source, R.id.head_fansHead,
						"field 'fansHead'"), R.id.head_fansHead,
						"field 'fansHead'");
		target.audienceCounts = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.head_audienceCounts, "field 'audienceCounts'"),
				R.id.head_audienceCounts, "field 'audienceCounts'");
		target.loveHead = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.head_loveHead,
						"field 'loveHead'"), R.id.head_loveHead,
				"field 'loveHead'");
		target.loveCounts = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.head_loveCounts, "field 'loveCounts'"),
				R.id.head_loveCounts, "field 'loveCounts'");
		target.rlRight = (RelativeLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.rl_right,
						"field 'rlRight'"), R.id.rl_right, "field 'rlRight'");
		target.llPlayback = (RelativeLayout) finder
				.castView((View) finder.findRequiredView(source,
						R.id.ll_playback_item, "field 'llPlayback'"),
						R.id.ll_playback_item, "field 'llPlayback'");
		// The description strings here use tv_Live_Category and tv_live_totaltime rather than the
		// field names, so error messages for these two fields name the ids instead.
		target.tvLiveCategory = (TextView) finder
				.castView((View) finder.findRequiredView(source,
						R.id.tv_Live_Category, "field 'tv_Live_Category'"),
						R.id.tv_Live_Category, "field 'tv_Live_Category'");
		target.tvLiveTotaltime = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.tv_live_totaltime, "field 'tv_live_totaltime'"),
				R.id.tv_live_totaltime, "field 'tv_live_totaltime'");
	}

	/**
	 * Sets every field assigned in inject back to null so the holder no longer references the
	 * row's views. loadingIcon, footerText, adapter and viewType are left alone, since inject
	 * never sets them.
	 */
	@Override
	public void reset(final T target) {
		target.backplayBackground = null;
		target.playIcon = null;
		target.backTheme = null;
		target.authorHead = null;
		target.authorName = null;
		target.fansHead = null;
		target.audienceCounts = null;
		target.loveHead = null;
		target.loveCounts = null;
		target.rlRight = null;
		target.llPlayback = null;
		target.tvLiveCategory = null;
		target.tvLiveTotaltime = null;
	}
}
