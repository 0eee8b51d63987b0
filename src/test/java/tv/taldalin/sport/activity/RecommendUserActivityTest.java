/*
 * Drives the recommended-users screen against the test server. open() seeds three accounts, makes
 * the third follow the second, signs the first into the app and waits for the list to fill. The
 * tests then tap follow on the first row, tap follow-all, or tap home, and check the outcome both
 * in the views and in the server's /user record for the signed-in account. row() builds a fresh
 * row view from the adapter, so each check reads current adapter data rather than a view held by
 * the list.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.PeopleDetails;

public class RecommendUserActivityTest extends AppTest {

    /**
     * Set by open(); follows() and the tests read these afterwards, so open() must run first in
     * every test.
     */
    private JsonObject me, star, rookie;

    private RecommendUserActivity open() {
        me = AccountSeed.user(server, "13300000001", "我");
        star = AccountSeed.user(server, "13300000002", "明星");
        rookie = AccountSeed.user(server, "13300000003", "新秀");
        AccountSeed.call(server, "POST", "/follow", "userId", rookie.get("userId").getAsString(),
                "toUserId", star.get("userId").getAsString(), "accessToken", rookie.get("accessToken").getAsString());
        AccountSeed.signInApp(me);
        RecommendUserActivity screen = Robolectric.buildActivity(RecommendUserActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The adapter is filled asynchronously, so this waits until it holds two rows before any
        // test touches them.
        await(() -> list.getAdapter().getCount() == 2);
        return screen;
    }

    private boolean follows(JsonObject whom) {
        return AccountSeed.call(server, "GET", "/user", "userId", me.get("userId").getAsString(),
                "id", whom.get("userId").getAsString()).get("isFollow").getAsBoolean();
    }

    private static View row(RecommendUserActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    private static int icon(View row) {
        // Reads which drawable resource the follow icon was created from, so tests can tell the
        // follow and unfollow images apart by resource id.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_follow_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRecommendedUsersAreListedAndOneIsFollowedAndUnfollowed() {
        RecommendUserActivity screen = open();
        View first = row(screen, 0);
        assertEquals("明星", ((TextView) first.findViewById(R.id.tv_attention_title)).getText().toString());

        // The first tap follows the first row's user: the icon swap and the server record are both
        // checked, and the other seeded account must stay unfollowed.
        first.findViewById(R.id.iv_follow_icon).performClick();
        await(() -> icon(first) == R.drawable.unfllow_icon);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(follows(star));
        assertFalse(follows(rookie));

        first.findViewById(R.id.iv_follow_icon).performClick();
        await(() -> icon(first) == R.drawable.follow_icon);
        assertFalse(follows(star));
    }

    @Test
    public void followAllFollowsEveryListedUser() {
        RecommendUserActivity screen = open();
        screen.findViewById(R.id.follow_all_buttuon).performClick();
        await(() -> follows(star) && follows(rookie));
        // Follow-all must update both the server and every PeopleDetails in the screen's userList.
        await(() -> screen.userList.stream().allMatch(PeopleDetails::isFollow));
    }

    @Test
    public void homeOpensTheMainScreen() {
        RecommendUserActivity screen = open();
        screen.findViewById(R.id.home_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
