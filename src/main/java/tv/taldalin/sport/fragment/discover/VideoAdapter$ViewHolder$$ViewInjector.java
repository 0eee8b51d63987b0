/*
 * Binds the thirteen view fields of a VideoAdapter.ViewHolder to views looked up by id inside an
 * item layout, and clears them again. ButterKnife.inject(this, itemView) in the holder's
 * constructor leads to inject, which resolves each id through the Finder against the given source.
 * reset sets every field back to null, so the holder no longer points at those views.
 */
package tv.taldalin.sport.fragment.discover;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class VideoAdapter$ViewHolder$$ViewInjector<T extends VideoAdapter.ViewHolder> implements Injector<T> {
    /**
     * Each lookup is required. If an id is absent from source, findRequiredView throws an
     * exception whose message uses the quoted field text, and castView throws when the found view
     * cannot be cast to the field's type. The first failure ends the method and leaves the later
     * fields unset.
     */
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.backplayBackground = finder.castView((View) finder.findRequiredView(source, R.id.iv_Playback_Background, "field 'backplayBackground'"), R.id.iv_Playback_Background, "field 'backplayBackground'");
        target.playIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_discover_playback_play, "field 'playIcon'"), R.id.iv_discover_playback_play, "field 'playIcon'");
        target.backTheme = finder.castView((View) finder.findRequiredView(source, R.id.tv_discover_playback_theme, "field 'backTheme'"), R.id.tv_discover_playback_theme, "field 'backTheme'");
        target.authorHead = finder.castView((View) finder.findRequiredView(source, R.id.civ_discover_playback_authorhead, "field 'authorHead'"), R.id.civ_discover_playback_authorhead, "field 'authorHead'");
        target.authorName = finder.castView((View) finder.findRequiredView(source, R.id.tv_discover_playback_authorname, "field 'authorName'"), R.id.tv_discover_playback_authorname, "field 'authorName'");
        target.fansHead = finder.castView((View) finder.findRequiredView(source, R.id.iv_discover_playback_fanhead, "field 'fansHead'"), R.id.iv_discover_playback_fanhead, "field 'fansHead'");
        target.audienceCounts = finder.castView((View) finder.findRequiredView(source, R.id.tv_discover_playback_audience, "field 'audienceCounts'"), R.id.tv_discover_playback_audience, "field 'audienceCounts'");
        target.loveHead = finder.castView((View) finder.findRequiredView(source, R.id.iv_discover_playback_love, "field 'loveHead'"), R.id.iv_discover_playback_love, "field 'loveHead'");
        target.loveCounts = finder.castView((View) finder.findRequiredView(source, R.id.tv_discover_playback_lovecounts, "field 'loveCounts'"), R.id.tv_discover_playback_lovecounts, "field 'loveCounts'");
        target.rlRight = finder.castView((View) finder.findRequiredView(source, R.id.rl_merge, "field 'rlRight'"), R.id.rl_merge, "field 'rlRight'");
        // llPlayback is declared as a RelativeLayout, so the view with this id must be a
        // RelativeLayout for the cast to succeed.
        target.llPlayback = finder.castView((View) finder.findRequiredView(source, R.id.tv_discover_playback_time, "field 'llPlayback'"), R.id.tv_discover_playback_time, "field 'llPlayback'");
        // The quoted text here differs from the field name. It only appears in a failure message
        // and does not affect which field is set.
        target.liveCategory = finder.castView((View) finder.findRequiredView(source, R.id.tv_Live_Category, "field 'tv_Live_Category'"), R.id.tv_Live_Category, "field 'tv_Live_Category'");
        target.liveTotalTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_live_totaltime, "field 'tv_live_totaltime'"), R.id.tv_live_totaltime, "field 'tv_live_totaltime'");
    }

    /**
     * Drops the references to the bound views. Any access through the holder's fields sees null
     * until inject runs again.
     */
    @Override
    public void reset(T target) {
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
        target.liveCategory = null;
        target.liveTotalTime = null;
    }
}
