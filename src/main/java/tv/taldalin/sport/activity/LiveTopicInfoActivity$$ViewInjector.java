/*
 * Binds the activity's layout views to its fields and clears them again: inject looks up each of
 * the eight views by its numeric id in source and casts it to the field's type, and reset sets the
 * same eight fields to null.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Each step is a plain assignment, so running inject a second time just rebinds the same fields.
 */
public class LiveTopicInfoActivity$$ViewInjector<T extends LiveTopicInfoActivity> implements Injector<T>
{
    @Override
    public void inject(Finder finder, final T target, Object source)
    {
        // findRequiredView throws when the id is missing from source, and castView throws when the
        // view has another type; the quoted text names the field in that error.
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, 2131558636, "field 'lv_Live_Message'"), 2131558636, "field 'lv_Live_Message'");
        target.startButton = (Button) finder.castView((View) finder.findRequiredView(source, 2131558638, "field 'btn_Live_Start'"), 2131558638, "field 'btn_Live_Start'");
        target.messageButton = (Button) finder.castView((View) finder.findRequiredView(source, 2131558639, "field 'btn_Live_Message'"), 2131558639, "field 'btn_Live_Message'");
        target.collectButton = (Button) finder.castView((View) finder.findRequiredView(source, 2131558640, "field 'btn_Live_Collect'"), 2131558640, "field 'btn_Live_Collect'");
        target.functionButtons = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131558637, "field 'rl_Function_Btns'"), 2131558637, "field 'rl_Function_Btns'");
        target.messageInput = (EditText) finder.castView((View) finder.findRequiredView(source, 2131558642, "field 'et_Write_Messsage'"), 2131558642, "field 'et_Write_Messsage'");
        target.bottomMessageLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, 2131558641, "field 'll_Bottom_Message'"), 2131558641, "field 'll_Bottom_Message'");
        target.rootView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131558635, "field 'rl_Schedule_RootView'"), 2131558635, "field 'rl_Schedule_RootView'");
    }

    /**
     * After reset, any code that still reads these fields, such as the handler in
     * LiveTopicInfoActivity$1, would throw NullPointerException on them.
     */
    @Override
    public void reset(T target)
    {
        target.listView = null;
        target.startButton = null;
        target.messageButton = null;
        target.collectButton = null;
        target.functionButtons = null;
        target.messageInput = null;
        target.bottomMessageLayout = null;
        target.rootView = null;
    }
}
