/*
 * Drives the follow lists that open from a user's profile against the test server. seed builds
 * four accounts, makes the owner follow one of them and be followed by another, then signs a
 * separate viewer into the app, so every list and click acts as that viewer. open starts
 * AttentionAndFansActivity for the owner and waits for rows to arrive. row and icon read a row and
 * its follow icon, and follows asks the server for the follow state, so clicks can be checked
 * against what was stored.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.PeopleDetails;

public class FansActivtyTest extends AppTest {

    /**
     * Server JSON for each seeded account; each carries userId and accessToken, which follow and
     * follows read.
     */
    private JsonObject me, owner, followed, fan;

    private void seed() {
        me = AccountSeed.user(server, "13600000001", "我");
        owner = AccountSeed.user(server, "13600000002", "主人");
        followed = AccountSeed.user(server, "13600000003", "被关注的");
        fan = AccountSeed.user(server, "13600000004", "粉丝");
        // After these two calls the owner's followings are exactly followed and its fans exactly
        // fan, so each list expects one row.
        follow(owner, followed);
        follow(fan, owner);
        // Only this account becomes the app's session; the follow calls above pass their own
        // tokens instead.
        AccountSeed.signInApp(me);
    }

    private void follow(JsonObject who, JsonObject whom) {
        AccountSeed.call(server, "POST", "/follow", "userId", who.get("userId").getAsString(),
                "toUserId", whom.get("userId").getAsString(), "accessToken", who.get("accessToken").getAsString());
    }

    /**
     * Reads isFollow from the server's view of whom as seen by who, so it reflects what a click
     * stored rather than what the row shows.
     */
    private boolean follows(JsonObject who, JsonObject whom) {
        return AccountSeed.call(server, "GET", "/user", "userId", who.get("userId").getAsString(),
                "id", whom.get("userId").getAsString()).get("isFollow").getAsBoolean();
    }

    /** The list of owner's followings (queryType 1) or fans (0), as UserInfoActivity opens it. */
    private ListView open(int queryType) {
        PeopleDetails user = new Gson().fromJson(owner, PeopleDetails.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionAndFansActivity.class)
                .putExtra("user", user).putExtra("personType", 1).putExtra("queryType", queryType);
        AttentionAndFansActivity screen = Robolectric.buildActivity(AttentionAndFansActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listview);
        // Returns only once the list has a row, so it fits seeds where the list is not empty.
        await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row from its current data on every
        // call.
        return list.getAdapter().getView(position, null, list);
    }

    private static int icon(View row) {
        // Robolectric records the resource a drawable was created from, so the icon is compared by
        // drawable id.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_follow_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFollowingsAndTheFansOfAUserComeFromTheServer() {
        seed();
        ListView followings = open(1);
        assertEquals(1, followings.getAdapter().getCount());
        assertEquals("被关注的", ((TextView) row(followings, 0).findViewById(R.id.tv_attention_title)).getText().toString());

        ListView fans = open(0);
        assertEquals(1, fans.getAdapter().getCount());
        assertEquals("粉丝", ((TextView) row(fans, 0).findViewById(R.id.tv_attention_title)).getText().toString());
    }

    @Test
    public void returningToTheListShowsItsRowsOnce() throws InterruptedException {
        seed();
        PeopleDetails user = new Gson().fromJson(owner, PeopleDetails.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionAndFansActivity.class)
                .putExtra("user", user).putExtra("personType", 1).putExtra("queryType", 1);
        org.robolectric.android.controller.ActivityController<AttentionAndFansActivity> c =
                Robolectric.buildActivity(AttentionAndFansActivity.class, intent).setup();
        await(() -> c.get().users.size() == 1);
        // Pause then resume runs the reload a user gets when coming back to the screen.
        c.pause().resume();   // loads the list again
        // The fixed wait lets the reload's request come back, and idling the main looper runs its
        // callback; one row afterwards means the reload replaced the list rather than appending to
        // it.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, c.get().users.size());
    }

    @Test
    public void aRowIsFollowedAndUnfollowedOnTheServerAndItsIconFollows() {
        seed();
        ListView list = open(1);
        View row = row(list, 0);
        assertEquals(R.drawable.button_add_attention_selector, icon(row));

        // The first click follows as the signed-in viewer: the icon becomes the unfollow one and
        // the server records the follow.
        row.findViewById(R.id.iv_follow_icon).performClick();
        await(() -> icon(row) == R.drawable.unfollow_btn);
        assertTrue(follows(me, followed));

        // The second click undoes only the viewer's follow; the owner's own follow of the same
        // user stays, which the last assertion checks.
        row.findViewById(R.id.iv_follow_icon).performClick();
        await(() -> icon(row) == R.drawable.btn_user_follow);
        assertFalse(follows(me, followed));
        assertTrue(follows(owner, followed));
    }
}
