package tv.taldalin.sport.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;

public class ImageBrowserActivityTest extends AppTest {

    @Test
    public void aTapOnTheImageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putExtra("image_url", server.url() + "/files/none");
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        browser.findViewById(R.id.img_browser).performClick();
        assertTrue(browser.isFinishing());
    }
}
