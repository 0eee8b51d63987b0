/*
 * Checks that the close control of the about screen and of the rules screen finishes its activity.
 * Each test builds the screen, clicks the button and asserts isFinishing right away, without
 * waiting on the looper.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;

public class AboutAndRulesTest extends AppTest {

    @Test
    public void aboutBackCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.backButton).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void rulesCloseButtonCloses() {
        Rulectivity rules = Robolectric.buildActivity(Rulectivity.class).setup().get();
        rules.findViewById(R.id.close_button).performClick();
        assertTrue(rules.isFinishing());
    }
}
