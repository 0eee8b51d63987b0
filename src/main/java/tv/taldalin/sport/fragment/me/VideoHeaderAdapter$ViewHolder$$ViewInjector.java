/*
 * Binds the thirteen view fields of the list item holder from its inflated layout, and clears them
 * again. inject looks up each view by resource id through the Finder, which names the quoted field
 * if the id is missing, then casts the view to the field's type. reset sets every one of those
 * fields back to null. The holder constructor calls inject only for item rows, so header and
 * footer holders keep these fields null.
 */
package tv.taldalin.sport.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import tv.taldalin.sport.R;

public class VideoHeaderAdapter$ViewHolder$$ViewInjector<T extends tv.taldalin.sport.fragment.me.VideoHeaderAdapter.ViewHolder>
        implements butterknife.ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The view variable is reused for each lookup. Each id must be present in the layout,
        // because a required lookup fails instead of returning null, and the quoted text names the
        // field in that failure.
        view = finder.findRequiredView(source, R.id.backplay_background, "field 'backplayBackground'");
        // castView converts the found view to the declared field type, so a layout view of another
        // class fails here; for example, author_head must be a CircleImageView to fill authorHead.
        target.backplayBackground = finder.castView(view, R.id.backplay_background, "field 'backplayBackground'");
        view = finder.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
        target.playIcon = finder.castView(view, R.id.play_icon, "field 'playIcon'");
        view = finder.findRequiredView(source, R.id.back_theme, "field 'backTheme'");
        target.backTheme = finder.castView(view, R.id.back_theme, "field 'backTheme'");
        view = finder.findRequiredView(source, R.id.author_head, "field 'authorHead'");
        target.authorHead = finder.castView(view, R.id.author_head, "field 'authorHead'");
        view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
        target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
        view = finder.findRequiredView(source, R.id.fans_head, "field 'fansHead'");
        target.fansHead = finder.castView(view, R.id.fans_head, "field 'fansHead'");
        view = finder.findRequiredView(source, R.id.audience_counts, "field 'audienceCounts'");
        target.audienceCounts = finder.castView(view, R.id.audience_counts, "field 'audienceCounts'");
        view = finder.findRequiredView(source, R.id.love_head, "field 'loveHead'");
        target.loveHead = finder.castView(view, R.id.love_head, "field 'loveHead'");
        view = finder.findRequiredView(source, R.id.love_counts, "field 'loveCounts'");
        target.loveCounts = finder.castView(view, R.id.love_counts, "field 'loveCounts'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight'");
        target.rlRight = finder.castView(view, R.id.rl_right, "field 'rlRight'");
        view = finder.findRequiredView(source, R.id.ll_playback, "field 'llPlayback'");
        target.llPlayback = finder.castView(view, R.id.ll_playback, "field 'llPlayback'");
        view = finder.findRequiredView(source, R.id.tv_Live_Category, "field 'tv_Live_Category'");
        target.tv_Live_Category = finder.castView(view, R.id.tv_Live_Category, "field 'tv_Live_Category'");
        view = finder.findRequiredView(source, R.id.tv_live_totaltime, "field 'tv_live_totaltime'");
        target.tv_live_totaltime = finder.castView(view, R.id.tv_live_totaltime, "field 'tv_live_totaltime'");
    }

    @Override public void reset(T target) {
        // Nulling the fields drops the holder's references to the row's views. inject must run
        // again before any of these fields is used.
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
        target.tv_Live_Category = null;
        target.tv_live_totaltime = null;
    }
}
