/*
 * Tests the show detail screen against seeded server data. @Before creates a host, a viewer and a
 * show owned by the host, then logs the viewer in. open() passes the show's bean as the viewer
 * sees it and waits until the screen has fetched eventInfo, so every test starts from loaded data.
 * The tests cover opening a replay, posting and thumbing up messages, collecting with its saved
 * preference, and the guest path to login.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;

public class ShowInfoActivityTest extends AppTest {
    private DetailSeed seed;
    /**
     * Each seeded user is an array whose index 0 is the user id and index 1 the access token, as
     * the calls below pass them.
     */
    private String[] host, me;
    private int showId;

    @Before
    public void seed() {
        seed = new DetailSeed(server);
        host = seed.user("13900000011", "主播");
        me = seed.user("13900000012", "观众");
        showId = seed.event(host, 2, "周末节目");
        DetailSeed.login(me, "1");
    }

    private ShowInfoActivity open() {
        ShowInfoActivity a = DetailSeed.open(ShowInfoActivity.class, seed.bean(showId, me));
        await(() -> a.eventInfo != null);
        return a;
    }

    private String collectPref(Context c) {
        // The collect state is cached per show under a key built from its id, for example collect5
        // when showId is 5, holding yes or no.
        return c.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("collect" + showId, "");
    }

    @Test
    public void aLiveOfTheShowOpensItsReplayDetail() {
        int replay = seed.live(host, 2, "第一期");
        // Attaches the replay to the show with a JSON list giving its id, order 0 and the show's
        // id, before the screen loads its lives.
        seed.call("POST", "/toEvent", "userId", host[0], "accessToken", host[1],
                "liveIds", "{\"liveIds\":[{\"liveId\":" + replay + ",\"order\":0,\"eventId\":" + showId + "}]}");
        ShowInfoActivity a = open();
        await(() -> a.liveList.size() == 1);
        a.liveAdapter.getView(0, null, null).findViewById(R.id.itemface_live).performClick();
        Intent detail = DetailSeed.next(a);
        assertEquals(PlayBackLiveInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(replay, ((Live) detail.getSerializableExtra("live")).getLiveId());
    }

    @Test
    public void aMessageIsStoredAndShownAndThumbedUpOnce() {
        ShowInfoActivity a = open();
        a.messageEditText.setText("节目不错");
        a.messageEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> a.criticisms.size() == 1);
        assertEquals("节目不错", seed.criticism(2, showId, me, 0).get("criticismContent").getAsString());

        seed.comment(host, 2, showId, "谢谢");
        // The host's comment is added on the server without the screen knowing, so messages are
        // reloaded by hand before the count can reach two.
        a.loadMessages();
        await(() -> a.criticisms.size() == 2);
        DetailSeed.thumbUp(a.messageListView, 0, R.id.del_dz);
        // A thumb-up state of 0 on the first row marks it as thumbed, and on the server only one
        // of the two messages gains a count.
        await(() -> a.criticisms.get(0).getCriticism().getThumbupState() == 0);
        assertEquals(1, seed.criticism(2, showId, me, 0).get("thumbupCount").getAsInt());
        assertEquals(0, seed.criticism(2, showId, me, 1).get("thumbupCount").getAsInt());
    }

    @Test
    public void collectAndUncollectAreStoredAndThePreferenceFollows() {
        ShowInfoActivity a = open();
        a.collectButton.performClick();
        await(() -> a.isCollected);
        assertEquals("yes", collectPref(a));
        // In these tests a user-follow value of 0 goes with a collected show and 1 with an
        // uncollected one.
        assertEquals(0, seed.bean(showId, me).getUserFollowEvent());

        a.collectButton.performClick();
        await(() -> !a.isCollected);
        assertEquals("no", collectPref(a));
        assertFalse(seed.bean(showId, me).isCollect());
    }

    @Test
    public void aShowCollectedBeforeIsUncollectedByTheFirstTap() {
        // Collecting on the server before the screen opens makes the first tap an uncollect.
        seed.call("GET", "/eventFollow", "userId", me[0], "eventId", "" + showId, "userFollow", "0");
        ShowInfoActivity a = open();
        a.collectButton.performClick();
        await(() -> "no".equals(collectPref(a)));
        assertEquals(1, seed.bean(showId, me).getUserFollowEvent());
    }

    @Test
    public void aGuestsMessageGoesToTheLoginScreen() {
        // Logging in again with type 3 makes the viewer a guest, whose message tap asks to sign in
        // instead.
        DetailSeed.login(me, "3");
        ShowInfoActivity a = open();
        a.messageButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(LoginActivity.class.getName(), DetailSeed.next(a).getComponent().getClassName());
    }
}
