/*
 * Fills a LiveFinAudience's view fields from its layout. For each field, inject looks up the
 * resource id with findRequiredView, casts the view to the field's type with castView, then
 * assigns it. reset nulls the same fields, so the target stops holding its views. The description
 * string in each call names the field, and the finder puts it in the error it raises when a view
 * is missing or has another type. The fields do not depend on each other, so their order does not
 * matter.
 */
package tv.taldalin.sport.activity.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

/**
 * Binds the views that LiveFinAudience marks with @InjectView to its fields by resource id (the form
 * ButterKnife's annotation processor would write). Every lookup is required.
 */
public class LiveFinAudience$$ViewInjector<T extends LiveFinAudience> implements Injector<T> {

    /**
     * source is the object the views are searched in; which kind depends on the Finder. target is
     * the LiveFinAudience whose fields are set.
     */
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        // A missing id fails here instead of leaving the field null, so every field is non-null
        // once inject returns.
        view = finder.findRequiredView(source, R.id.time_text, "field 'time'");
        target.time = finder.<TextView>castView(view, R.id.time_text, "field 'time'");
        view = finder.findRequiredView(source, R.id.one_button, "field 'one'");
        target.one = finder.<TextView>castView(view, R.id.one_button, "field 'one'");
        view = finder.findRequiredView(source, R.id.other_button, "field 'other'");
        target.other = finder.<TextView>castView(view, R.id.other_button, "field 'other'");
        view = finder.findRequiredView(source, R.id.five_button, "field 'five'");
        target.five = finder.<TextView>castView(view, R.id.five_button, "field 'five'");
        // netLink and report are cast to Button, while one, other and five are TextView; each cast
        // must match both the field's declared type and the view in the layout.
        view = finder.findRequiredView(source, R.id.net_link_button, "field 'netLink'");
        target.netLink = finder.<Button>castView(view, R.id.net_link_button, "field 'netLink'");
        // rlTime, butExit and rlBg are bound as RelativeLayout; changing those views to another
        // layout class in the XML makes castView fail.
        view = finder.findRequiredView(source, R.id.time_layout, "field 'rlTime'");
        target.rlTime = finder.<RelativeLayout>castView(view, R.id.time_layout, "field 'rlTime'");
        view = finder.findRequiredView(source, R.id.exit_layout, "field 'butExit'");
        target.butExit = finder.<RelativeLayout>castView(view, R.id.exit_layout, "field 'butExit'");
        // headHost is bound as a CircleImageView from the circleimageview library.
        view = finder.findRequiredView(source, R.id.head_image, "field 'headHost'");
        target.headHost = finder.<CircleImageView>castView(view, R.id.head_image, "field 'headHost'");
        view = finder.findRequiredView(source, R.id.hostName_text, "field 'nameHost'");
        target.nameHost = finder.<TextView>castView(view, R.id.hostName_text, "field 'nameHost'");
        view = finder.findRequiredView(source, R.id.longTime_text, "field 'tvLongTime'");
        target.tvLongTime = finder.<TextView>castView(view, R.id.longTime_text, "field 'tvLongTime'");
        view = finder.findRequiredView(source, R.id.follow_button, "field 'followAudec'");
        target.followAudec = finder.<ImageView>castView(view, R.id.follow_button, "field 'followAudec'");
        view = finder.findRequiredView(source, R.id.donation_text, "field 'donation'");
        target.donation = finder.<TextView>castView(view, R.id.donation_text, "field 'donation'");
        view = finder.findRequiredView(source, R.id.finish_text, "field 'tvFinish'");
        target.tvFinish = finder.<TextView>castView(view, R.id.finish_text, "field 'tvFinish'");
        view = finder.findRequiredView(source, R.id.backgroud_layout, "field 'rlBg'");
        target.rlBg = finder.<RelativeLayout>castView(view, R.id.backgroud_layout, "field 'rlBg'");
        view = finder.findRequiredView(source, R.id.background_image, "field 'imBg'");
        target.imBg = finder.<ImageView>castView(view, R.id.background_image, "field 'imBg'");
        view = finder.findRequiredView(source, R.id.theme_text, "field 'theme'");
        target.theme = finder.<TextView>castView(view, R.id.theme_text, "field 'theme'");
        view = finder.findRequiredView(source, R.id.report_button, "field 'report'");
        target.report = finder.<Button>castView(view, R.id.report_button, "field 'report'");
        view = finder.findRequiredView(source, R.id.collect_button, "field 'collection'");
        target.collection = finder.<ImageView>castView(view, R.id.collect_button, "field 'collection'");
    }

    /**
     * Clears every field that inject sets. A field added to inject must also be added here, or it
     * keeps its view after reset.
     */
    @Override public void reset(T target) {
        target.time = null;
        target.one = null;
        target.other = null;
        target.five = null;
        target.netLink = null;
        target.rlTime = null;
        target.butExit = null;
        target.headHost = null;
        target.nameHost = null;
        target.tvLongTime = null;
        target.followAudec = null;
        target.donation = null;
        target.tvFinish = null;
        target.rlBg = null;
        target.imBg = null;
        target.theme = null;
        target.report = null;
        target.collection = null;
    }
}
