/*
 * Robolectric tests of the user profile screen, run against the test server seeded through MeSeed.
 * Before each test, me (no signature) is signed in as the reader and other (with a signature) is
 * the usual page owner. Each test opens UserInfoActivity through open, acts on its views, then
 * uses await until the screen or the server shows the result. Server state is checked with
 * seed.call or with the server's stored complaints.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tv.taldalin.sport.fragment.me.MeSeed.next;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.fragment.me.MeSeed;
import tv.taldalin.sport.view.widget.Rotate3dAnimation;

public class UserInfoActivityTest extends AppTest {
    /**
     * Each array comes from seed.user; element 0 is the user id as a string, which the tests parse
     * with Integer.parseInt where the page expects an int.
     */
    private MeSeed seed;
    private String[] me, other;

    @Before
    public void users() {
        // Runs before every test, so each test starts with two new users and me signed in; only
        // other gets the signature the page must show.
        seed = new MeSeed(server);
        me = seed.user("13900000011", "小明", "");
        other = seed.user("13900000012", "老王", "爱跑步");
        MeSeed.login(me);
    }

    /**
     * Copies the caller's extras onto an intent aimed at the activity. setup() takes it through
     * create, start and resume, so the page's loads have begun when this returns.
     */
    private UserInfoActivity open(Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtras(extras);
        return Robolectric.buildActivity(UserInfoActivity.class, i).setup().get();
    }

    private static String text(UserInfoActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The reader is me (userId) and the target is other (id), so isFollow tells whether the server
     * has stored me following other, whatever the button says.
     */
    private JsonObject profileSeenByMe() {
        return seed.call("GET", "/user", "userId", me[0], "id", other[0]);
    }

    @Test
    public void anotherUsersPageFollowsReportsAndOpensFollowingsAndFans() {
        seed.live(other, 2, "回放");
        // userId goes as an int and attentionVisitorId as me's id string; the replay seeded above
        // gives the page one live to list.
        UserInfoActivity page = open(new Intent().putExtra("userId", Integer.parseInt(other[0])).putExtra("attentionVisitorId", me[0]));
        await(() -> text(page, R.id.tvUserNick).equals("老王"));
        assertEquals("爱跑步", text(page, R.id.tvSign));

        // Each click flips the follow state: the button text changes once the server has answered,
        // and the profile read back confirms it. The second click returns both to the first state.
        page.findViewById(R.id.btn_Attention_User).performClick();
        await(() -> text(page, R.id.btn_Attention_User).equals("取消关注"));
        assertTrue(profileSeenByMe().get("isFollow").getAsBoolean());
        page.findViewById(R.id.btn_Attention_User).performClick();
        await(() -> text(page, R.id.btn_Attention_User).equals("关注"));
        assertEquals(false, profileSeenByMe().get("isFollow").getAsBoolean());

        // The report dialog is the latest dialog shown; checking rb_Jubao_Fd makes the reason
        // field visible, and clicking the tr view sends the report.
        page.findViewById(R.id.tv_Infrom_Police).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioButton) dialog.findViewById(R.id.rb_Jubao_Fd)).setChecked(true);
        EditText reason = (EditText) dialog.findViewById(R.id.et_Input_Reason);
        assertEquals(View.VISIBLE, reason.getVisibility());
        reason.setText("冒充官方");
        dialog.findViewById(R.id.tr).performClick();
        await(() -> text(page, R.id.tv_Infrom_Police).equals("已举报"));
        // The first stored complaint must name other as target, carry reason "0" for the radio
        // button chosen above, and hold the typed text.
        Map<String, Object> complaint = server.complaints().get(0);
        assertEquals(other[0], complaint.get("toUserId"));
        assertEquals("0", complaint.get("complainReason"));
        assertEquals("冒充官方", complaint.get("complainContent"));

        // Pairs of the view to tap and the queryType the started AttentionAndFansActivity must
        // get: 1 for FollowCounts, 0 for FansCounts. Both intents carry personType 1 and other as
        // the serialized user.
        int[][] lists = {{R.id.FollowCounts, 1}, {R.id.FansCounts, 0}};
        for (int[] l : lists) {
            page.findViewById(l[0]).performClick();
            Intent i = next(page);
            assertEquals(AttentionAndFansActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(Integer.parseInt(other[0]), ((PeopleDetails) i.getSerializableExtra("user")).getUserId());
            assertEquals(1, i.getIntExtra("personType", -1));
            assertEquals(l[1], i.getIntExtra("queryType", -1));
        }
    }

    @Test
    public void theirLivesStartAtTheFirstPageAndTheirScheduleCanBeSubscribed() {
        // Twelve replays, more than the first page holds, plus one scheduled live whose id is kept
        // for later queries; the scheduled one shows in the schedule list, not in the lives list.
        for (int i = 0; i < 12; i++) seed.live(other, 2, "回放" + i);
        int scheduled = seed.live(other, 0, "周末比赛");
        UserInfoActivity page = open(new Intent().putExtra("userId", Integer.parseInt(other[0])));
        ListView schedule = (ListView) page.findViewById(R.id.lv_User_Schedule);
        await(() -> schedule.getAdapter().getCount() == 1);
        RecyclerView theirLives = (RecyclerView) page.findViewById(R.id.myLiveRecyclerView);
        await(() -> theirLives.getAdapter() != null && theirLives.getAdapter().getItemCount() == 11);   // ten and the footer
        View newest = MeSeed.row(theirLives, 0);
        // Row 0 carries the replay made last ("回放11"), so the lives list is newest first.
        assertEquals("回放11", ((TextView) newest.findViewById(R.id.tv_title_backtheme)).getText().toString());
        newest.findViewById(R.id.live_item_collect).performClick();
        // Waits until the server lists one live for me when asked with liveState 3, liveSort 3 and
        // me as publisher, which means the collect tap has been stored.
        await(() -> seed.call("GET", "/lives", "userId", me[0], "publisherId", me[0], "liveState", "3", "liveSort", "3")
                .getAsJsonArray("lives").size() == 1);
        // Tapping the author on a row opens another profile page carrying other's id.
        newest.findViewById(R.id.live_item_accoon).performClick();
        Intent author = next(page);
        assertEquals(UserInfoActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(Integer.parseInt(other[0]), author.getIntExtra("userId", 0));

        // The schedule row is built straight from the adapter, so its clicks act on a view outside
        // the ListView.
        View row = schedule.getAdapter().getView(0, null, schedule);
        row.findViewById(R.id.icon_appointment).performClick();
        View button = row.findViewById(R.id.subscribe_button);
        // The count shows 1 and the button animation starts at once, before the server answers;
        // the await below then checks that the subscription was really stored.
        assertTrue(button.getAnimation() instanceof Rotate3dAnimation);
        assertEquals("1", ((TextView) button.findViewById(R.id.appointment_number)).getText().toString());
        await(() -> seed.call("GET", "/live/" + scheduled, "userId", me[0]).get("subscibeId").getAsInt() != 0);
        // Asked without a reader, the live still counts one subscription in total.
        assertEquals(1, seed.call("GET", "/live/" + scheduled).get("subscibes").getAsInt());
    }

    @Test
    public void uncollectingOneOfTheirLivesKeepsItListedAndTheNextTapCollectsIt() {
        int live = seed.live(other, 2, "回放");
        // The live starts out collected by me (collectState 0), so the first tap on its row
        // uncollects it.
        seed.call("GET", "/collect", "userId", me[0], "liveId", String.valueOf(live), "collectState", "0");
        UserInfoActivity page = open(new Intent().putExtra("userId", Integer.parseInt(other[0])));
        RecyclerView theirLives = (RecyclerView) page.findViewById(R.id.myLiveRecyclerView);
        await(() -> theirLives.getAdapter() != null && theirLives.getAdapter().getItemCount() == 2);
        MeSeed.row(theirLives, 0).findViewById(R.id.live_item_collect).performClick();
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Uncollecting keeps the row listed: still the one live plus one more item.
        assertEquals(2, theirLives.getAdapter().getItemCount());
        MeSeed.row(theirLives, 0).findViewById(R.id.live_item_collect).performClick();
        // The second tap collects it again, which the server shows as isCollected for me.
        await(() -> seed.call("GET", "/live/" + live, "userId", me[0]).get("isCollected").getAsBoolean());
    }

    @Test
    public void returningToThePageShowsTheirLivesOnce() throws InterruptedException {
        for (int i = 0; i < 3; i++) seed.live(other, 2, "回放" + i);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", Integer.parseInt(other[0]));
        org.robolectric.android.controller.ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class, i).setup();
        RecyclerView theirLives = (RecyclerView) c.get().findViewById(R.id.myLiveRecyclerView);
        await(() -> theirLives.getAdapter() != null && theirLives.getAdapter().getItemCount() == 4);   // three and the footer
        c.pause().resume();   // loads the lives again
        // Lets the reload started by resume finish, so the count below is checked after any second
        // load has landed. A page that appended the three lives again would hold 7 items instead
        // of 4.
        Thread.sleep(300);
        await(() -> theirLives.getAdapter().getItemCount() == 4);
    }

    @Test
    public void aCallerThatPassesNoUserShowsTheReadersOwnPage() {
        // With no userId extra, only liveCounts, the page falls back to the signed-in reader: the
        // nick is me's and toUserId equals me's id string.
        UserInfoActivity page = open(new Intent().putExtra("liveCounts", 3));
        await(() -> text(page, R.id.tvUserNick).equals("小明"));
        assertNotNull(page.userDetails);
        assertEquals(me[0], page.toUserId);
    }
}
