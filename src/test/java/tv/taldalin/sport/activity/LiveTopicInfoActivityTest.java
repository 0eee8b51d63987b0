/*
 * Checks the topic detail screen against the test server through DetailSeed. Each test seeds a
 * host, a viewer and a type-1 topic owned by the host, and signs the viewer in with type 1. open
 * starts LiveTopicInfoActivity with the topic's bean as the viewer sees it and waits until the
 * topic and its follower count are loaded. The tests then drive comments, thumbs-up, follows, live
 * starts and row clicks, and compare what the screen starts or stores with the server's records.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;

public class LiveTopicInfoActivityTest extends AppTest {
    private DetailSeed seed;
    private String[] host, me;
    private int topicId;

    @Before
    public void seed() {
        seed = new DetailSeed(server);
        host = seed.user("13900000021", "主播");
        me = seed.user("13900000022", "观众");
        topicId = seed.event(host, 1, "世界杯");
        DetailSeed.login(me, "1");
    }

    private LiveTopicInfoActivity open() {
        // The bean is fetched fresh for the viewer, so its follow state is the server's at that
        // moment.
        LiveTopicInfoActivity a = DetailSeed.open(LiveTopicInfoActivity.class, seed.bean(topicId, me));
        await(() -> a.eventInfo != null && a.followCountView.getText().length() > 0);
        return a;
    }

    @Test
    public void aCommentIsStoredAndShownAndThumbedUpOnce() {
        LiveTopicInfoActivity a = open();
        a.messageInput.setText("加油");
        a.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> a.criticisms.size() == 1);
        // The server keeps the comment as the viewer's first on this topic.
        assertEquals("加油", seed.criticism(1, topicId, me, 0).get("criticismContent").getAsString());

        DetailSeed.thumbUp(a.listView, 0, R.id.ll_reply);
        // A thumbed-up comment reports state 0, and the server counts one thumb.
        await(() -> a.criticisms.get(0).getCriticism().getThumbupState() == 0);
        assertEquals(1, seed.criticism(1, topicId, me, 0).get("thumbupCount").getAsInt());
    }

    @Test
    public void followingAndUnfollowingAreStoredAndTheButtonFollows() {
        LiveTopicInfoActivity a = open();
        assertFalse(a.isFollowed);
        a.collectButton.performClick();
        await(() -> a.isFollowed);
        // getUserFollowEvent reads 0 once followed and 1 when not, as the unfollow below confirms.
        assertEquals(0, seed.bean(topicId, me).getUserFollowEvent());
        // Calling onResume reloads the topic, so the follower count text is refreshed.
        a.onResume();
        await(() -> ((TextView) a.followCountView).getText().toString().equals("1人关注"));

        a.collectButton.performClick();
        await(() -> !a.isFollowed);
        assertEquals(1, seed.bean(topicId, me).getUserFollowEvent());
    }

    @Test
    public void startingALiveHereOpensTheLiveScreenWithTheTopic() {
        LiveTopicInfoActivity a = open();
        a.startButton.performClick();
        Intent start = DetailSeed.next(a);
        assertEquals(UlookActivity.class.getName(), start.getComponent().getClassName());
        // The topic title is wrapped in # signs to make the live title, and the id is passed as a
        // string.
        assertEquals("#世界杯#", start.getStringExtra("liveTitle"));
        assertEquals("" + topicId, start.getStringExtra("eventId"));
    }

    @Test
    public void aLiveOfTheTopicOpensByItsState() {
        int replay = seed.live(host, 2, "回放", "eventId", "" + topicId, "img", server.url() + "/files/a.png");
        int living = seed.live(host, 1, "直播中", "eventId", "" + topicId, "img", server.url() + "/files/b.png");
        LiveTopicInfoActivity a = open();
        // The topic's two lives fill the list as two entries in criticisms.
        await(() -> a.criticisms.size() == 2);
        // Item positions include the list's headers, so the first data row sits at header.
        int header = a.listView.getHeaderViewsCount();
        a.listView.performItemClick(null, header, 0);
        Intent watch = DetailSeed.awaitNext(a);
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        // The live in state 1 opens the watch screen under the Living extra; the one in state 2
        // opens its replay detail under live.
        assertEquals(living, ((Live) watch.getSerializableExtra("Living")).getLiveId());

        a.listView.performItemClick(null, header + 1, 0);
        Intent detail = DetailSeed.awaitNext(a);
        assertEquals(PlayBackLiveInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(replay, ((Live) detail.getSerializableExtra("live")).getLiveId());
    }

    @Test
    public void aCommentRowOpensTheCommentersCard() {
        seed.comment(host, 1, topicId, "欢迎");
        LiveTopicInfoActivity a = open();
        await(() -> a.criticisms.size() == 1);
        a.listView.performItemClick(null, a.listView.getHeaderViewsCount(), 0);
        Intent card = DetailSeed.awaitNext(a);
        assertEquals(MasterInfoCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("主播", ((PeopleDetails) card.getSerializableExtra("user")).getNickName());
        assertEquals(topicId, card.getIntExtra("liveEventId", 0));
        // The card is given the topic id and a criticismState of 1.
        assertEquals(1, card.getIntExtra("criticismState", -1));
    }

    @Test
    public void aGuestsFollowGoesToTheLoginScreen() {
        // Signing in again with type 3 replaces the session; with it, the follow click asks the
        // user to log in instead of following.
        DetailSeed.login(me, "3");
        LiveTopicInfoActivity a = open();
        a.collectButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(LoginActivity.class.getName(), DetailSeed.next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The follow was never stored.
        assertEquals(1, seed.bean(topicId, me).getUserFollowEvent());
    }
}
