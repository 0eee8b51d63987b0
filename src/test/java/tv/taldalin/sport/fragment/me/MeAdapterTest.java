/*
 * Checks that MeAdapter's category label follows a live's state: a state of -1 is shown as 话题 and
 * -2 as 活动.
 */
package tv.taldalin.sport.fragment.me;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.bean.Live;

public class MeAdapterTest extends AppTest {

    @Test
    public void topicsAndEventsAreLabelledAsTheOtherListsLabelThem() {
        List<Live> lives = new ArrayList<Live>();
        // Only the state is set, so the labels can come from the state alone; every other field of
        // each Live stays at its default.
        for (int state : new int[]{-1, -2}) {
            Live live = new Live();
            live.setState(state);
            lives.add(live);
        }
        MeAdapter adapter = new MeAdapter(RuntimeEnvironment.getApplication(), lives, false, null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Passing null as the recycled view asks for a new row; its tag must be a ViewHolder or
        // the cast throws.
        assertEquals("话题", ((ViewHolder) adapter.getView(0, null, parent).getTag()).categoryView.getText().toString());
        assertEquals("活动", ((ViewHolder) adapter.getView(1, null, parent).getTag()).categoryView.getText().toString());
    }
}
