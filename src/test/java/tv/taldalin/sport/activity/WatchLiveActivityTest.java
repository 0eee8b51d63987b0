/*
 * Robolectric tests of WatchLiveActivity against the seeded server and the chat service. Before
 * each test, chat clients are reset, a host and a viewer get sessions, the viewer becomes the
 * signed-in app user, and the host opens a live. open builds the activity with that live as the
 * "Living" extra. It waits until the screen has loaded the anchor's details, joined the live's
 * chat room and listed the viewer's own join message. Room events are sent from a second client
 * made by Watch.member and are checked through the comment list, the counters and the dialogs.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.pedant.SweetAlert.SweetAlertDialog;
import de.greenrobot.event.EventBus;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.VideoCommits;
import tv.taldalin.sport.event.NetServiceEvent;
import tv.taldalin.sport.view.widget.FavorLayout;

/** Watching a live. */
public class WatchLiveActivityTest extends AppTest {

    JsonObject host;
    JsonObject viewer;
    Live live;

    @Before
    public void seed() {
        // Called before any client is created in this test, so client ids such as "other" start
        // with no earlier state.
        AVIMClient.resetAll();
        host = Watch.user("13700000001");
        viewer = Watch.user("13700000002");
        // Type "1" rather than the guest type "3", so the viewer acts as a signed-in user.
        Watch.signInApp(viewer, "1");
        live = Watch.live(host, "篮球赛");
    }

    /**
     * Every controller a test builds goes here, so close can tear down whatever screens the test
     * left running.
     */
    final java.util.List<ActivityController<WatchLiveActivity>> opened = new java.util.ArrayList<>();

    @org.junit.After
    public void close() {
        for (ActivityController<WatchLiveActivity> c : opened) {
            // Some tests destroy their own screen. Those controllers are skipped, so each screen
            // is torn down only once.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    WatchLiveActivity open() {
        ActivityController<WatchLiveActivity> c = Robolectric.buildActivity(WatchLiveActivity.class,
                new Intent().putExtra("Living", live)).setup();
        opened.add(c);
        WatchLiveActivity a = c.get();
        // All four conditions fill in asynchronously after setup. Without this wait, a test could
        // read the screen before the anchor, the room or the first comment row exists.
        await(() -> a.personDetails != null && a.chatConversation != null
                && a.chatConversation.getMembers().contains(Watch.id(viewer))
                && a.comments.stream().anyMatch(m -> m.getType() == 4));   // the viewer's own join
        return a;
    }

    static String text(WatchLiveActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String lastComment(WatchLiveActivity a) {
        ListView list = a.getCommentListView();
        // The adapter's last item is the newest row, since incoming comments are appended to the
        // end of the list.
        return ((VideoCommits.Comments) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent();
    }

    @Test
    public void watchingShowsTheLiveFromTheServerAndJoinsItsRoom() {
        // The likes are added on the server after the Live bean was read. The "7" awaited below
        // can therefore come only from the screen loading the count itself.
        Watch.call("POST", "/api/live/addLiveLikeContent", "userId", Watch.id(host), "accessToken", host.get("accessToken").getAsString(),
                "liveId", "" + live.getLiveId(), "count", "7");
        Watch.call("POST", "/follow", "accessToken", viewer.get("accessToken").getAsString(),
                "userId", Watch.id(viewer), "toUserId", Watch.id(host));
        WatchLiveActivity a = open();
        await(() -> text(a, R.id.lovers_count).equals("7"));
        assertEquals("篮球赛", text(a, R.id.theme_name));
        assertEquals("1", text(a, R.id.viewCount));
        assertEquals("1", text(a, R.id.followerCount));
        // Reads the video view's private "path" field, which holds the address handed to the
        // player.
        assertEquals(live.getRtmpPlayUrl(), ReflectionHelpers.getField(a.findViewById(R.id.videoView), "path"));
        assertTrue(a.chatConversation.getMembers().contains(Watch.id(viewer)));
    }

    @Test
    public void aViewersJoinReachesTheOthersInTheRoom() {
        // other joins before the screen opens, so it is already in the room when the viewer's join
        // message goes out.
        AVIMConversation other = Watch.member("other", live.getLchatroomId());
        final java.util.List<com.avos.avoscloud.im.v2.AVIMMessage> history = new java.util.ArrayList<>();
        open();
        // Each poll starts a new history query, and its callback replaces history with the latest
        // result. Using Integer.valueOf(4).equals means the check does not throw when a message
        // has no "type" attr.
        await(() -> {
            other.queryMessages(20, new com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback() {
                @Override
                public void done(java.util.List<com.avos.avoscloud.im.v2.AVIMMessage> list, com.avos.avoscloud.im.v2.AVIMException e) {
                    history.clear();
                    history.addAll(list);
                }
            });
            return history.stream().anyMatch(m -> Integer.valueOf(4).equals(((com.avos.avoscloud.im.v2.messages.AVIMTextMessage) m).getAttrs().get("type"))
                    && m.getFrom().equals(Watch.id(viewer)));
        });
    }

    @Test
    public void leavingRightAfterTheVideoStartsThrowsNothing() {
        WatchLiveActivity a = open();
        await(() -> text(a, R.id.viewCount).length() > 0
                && ((com.pili.pldroid.player.widget.VideoView) a.findViewById(R.id.videoView)).isPlaying());   // prepared: message 5 waits 1 s
        // Destroys the screen while the delayed message is still pending. The 2 s idle then runs
        // it after destruction, and the test passes as long as nothing throws.
        opened.get(0).pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void aCommentGoesToTheRoomAndTheServerAndOthersAppearInTheList() {
        WatchLiveActivity a = open();
        AVIMConversation other = Watch.member("other", live.getLchatroomId());
        final String[] heard = {null};
        Object listener = new Object() {
            @SuppressWarnings("unused")
            public void onEvent(tv.taldalin.sport.event.ImTypeMessageEvent e) {
                heard[0] = ((com.avos.avoscloud.im.v2.messages.AVIMTextMessage) e.message).getText();
            }
        };
        EditText input = (EditText) a.findViewById(R.id.et_subscription);
        input.setText("好球!");
        // Calling onEditorAction with IME_ACTION_SEND takes the same path as the keyboard's send
        // key.
        a.onEditorAction(input, EditorInfo.IME_ACTION_SEND, null);
        // The comment has to reach both server lists, and the commits list must hold exactly one
        // entry, so a sent comment is not stored twice.
        await(() -> Watch.call("GET", "/live/" + live.getLiveId() + "/liveComments").size() > 0
                && Watch.call("GET", "/content/v1/video/commits?liveId=" + live.getLiveId()).getAsJsonArray("comments").size() == 1);
        assertEquals("好球!", Watch.call("GET", "/content/v1/video/commits?liveId=" + live.getLiveId())
                .getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("好球!", lastComment(a));

        // Type 0 is a plain comment. It must arrive through the room and become the newest row.
        Watch.send(other, 99, 0, "加油");
        await(() -> lastComment(a).equals("加油"));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        WatchLiveActivity a = open();
        EditText input = (EditText) a.findViewById(R.id.et_subscription);
        // Text made only of spaces counts as empty. The screen shows an alert, keeps only the join
        // row and stores nothing on the server.
        input.setText("   ");
        a.onEditorAction(input, EditorInfo.IME_ACTION_SEND, null);
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(1, a.getCommentListView().getAdapter().getCount());   // the viewer's own join
        assertEquals(0, Watch.call("GET", "/content/v1/video/commits?liveId=" + live.getLiveId())
                .getAsJsonArray("comments").size());
    }

    static int likes(Live live) {
        return Watch.call("GET", "/live/" + live.getLiveId()).get("likes").getAsInt();
    }

    @Test
    public void likesCountAnimateAndReachTheServerInBatches() {
        // This builds the screen directly instead of calling open, and waits for a lover count of
        // "0" instead of the join row.
        ActivityController<WatchLiveActivity> c = Robolectric.buildActivity(WatchLiveActivity.class,
                new Intent().putExtra("Living", live)).setup();
        opened.add(c);
        WatchLiveActivity a = c.get();
        await(() -> a.chatConversation != null && a.chatConversation.getMembers().contains(Watch.id(viewer))
                && text(a, R.id.lovers_count).equals("0"));
        FavorLayout favor = (FavorLayout) a.findViewById(R.id.favor_layout);
        a.findViewById(R.id.im_lover).performClick();
        // The first tap adds one heart view to FavorLayout at once, before any server reply.
        assertEquals(1, favor.getChildCount());
        for (int i = 1; i < 10; i++) {
            a.findViewById(R.id.im_lover).performClick();
        }
        // After ten taps the server holds 10 and pendingLoveCount is back to "0", which shows that
        // the batch was sent and the pending count cleared.
        await(() -> likes(live) == 10 && "0".equals(a.pendingLoveCount));
        int hearts = favor.getChildCount();
        a.findViewById(R.id.im_lover).performClick();
        a.findViewById(R.id.im_lover).performClick();
        // Two more taps raise the shown count to 12 and add two hearts, but the server stays at 10
        // until the screen is destroyed. Destroying it flushes the last 2, which brings the server
        // to 12.
        assertEquals("12", text(a, R.id.lovers_count));
        assertEquals(hearts + 2, favor.getChildCount());
        assertEquals(10, likes(live));
        c.pause().stop().destroy();
        await(() -> likes(live) == 12);
    }

    @Test
    public void likesAreBatchedByTheViewersOwnTapsNotByTheTotal() {
        // The server already has 7 likes, and reload puts them into the extra. After 3 taps and
        // destroy, the server must reach 10 (7 + 3) rather than 17, which would be 7 plus the
        // shown total of 10.
        Watch.call("POST", "/api/live/addLiveLikeContent", "userId", Watch.id(host), "liveId", "" + live.getLiveId(),
                "accessToken", host.get("accessToken").getAsString(), "count", "7");
        ActivityController<WatchLiveActivity> c = Robolectric.buildActivity(WatchLiveActivity.class,
                new Intent().putExtra("Living", Watch.reload(live))).setup();
        opened.add(c);
        WatchLiveActivity a = c.get();
        await(() -> a.chatConversation != null && text(a, R.id.lovers_count).equals("7"));
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.im_lover).performClick();
        }
        c.pause().stop().destroy();
        await(() -> likes(live) == 10);
    }

    @Test
    public void playbackStartsAgainWhenTheScreenComesBack() {
        ActivityController<WatchLiveActivity> c = Robolectric.buildActivity(WatchLiveActivity.class,
                new Intent().putExtra("Living", live)).setup();
        opened.add(c);
        WatchLiveActivity a = c.get();
        await(() -> a.videoView.isPlaying());
        c.pause().stop();
        // Stopping the screen must stop the player. Restarting and resuming it must start playback
        // again without the live being reopened.
        assertFalse(a.videoView.isPlaying());
        c.restart().start().resume();
        await(() -> a.videoView.isPlaying());
    }

    @Test
    public void followingTheAnchorIsStoredAndHidesTheFollowBox() {
        WatchLiveActivity a = open();
        // The tv_close view is the follow box here. Tapping it must hide it and record one fan for
        // the host on the server.
        View box = a.findViewById(R.id.tv_close);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        await(() -> box.getVisibility() != View.VISIBLE);
        assertEquals(1, Watch.call("GET", "/user?userId=" + Watch.id(viewer) + "&id=" + Watch.id(host))
                .get("fansNum").getAsInt());

        // Tapping the avatar must open MasterInfoCardActivity, carrying the host as a
        // PeopleDetails under "user".
        a.findViewById(R.id.im_head).performClick();
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(MasterInfoCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(host.get("userId").getAsInt(), ((PeopleDetails) card.getSerializableExtra("user")).getUserId());
    }

    @Test
    public void roomEventsShowTheirDialogsAndUpdateTheScreen() {
        WatchLiveActivity a = open();
        AVIMConversation other = Watch.member("other", live.getLchatroomId());
        Watch.send(other, 99, 4, "join");
        // The row text is built from the nickname that Watch.send sets, 成员 plus the userId.
        await(() -> lastComment(a).equals("成员99加入了房间"));
        assertEquals("2", text(a, R.id.followerCount));   // the viewer's own join and 99's

        // A donation attr of 500 must show at the end of the row as 5.0.
        Watch.send(other, 99, 3, "donation", "donation", 500);
        await(() -> lastComment(a).startsWith("成员99给"));
        assertTrue(lastComment(a).endsWith("5.0"));

        Watch.send(other, 99, 8, "weak");
        // A type-8 message opens a dialog containing dialog_content_back. Confirming it leaves the
        // screen open.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_back) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertFalse(a.isFinishing());

        Watch.send(other, 99, 6, "kick");
        // A type-6 message sets kickDialog, and confirming that dialog finishes the screen.
        await(() -> a.kickDialog != null);
        a.kickDialog.findViewById(R.id.confirm).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theLiveOverMessageClosesTheScreenOnConfirm() {
        WatchLiveActivity a = open();
        AVIMConversation other = Watch.member("other", live.getLchatroomId());
        Watch.send(other, 99, 9, "over");
        // A type-9 message opens a dialog that is not a SweetAlertDialog. This tells it apart from
        // the back-key prompt.
        await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAsksAndConfirmingCloses() {
        WatchLiveActivity a = open();
        // Back only asks first. The screen finishes only after the confirm button is clicked.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(a.isFinishing());
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        await(a::isFinishing);
    }

    @Test
    public void aWeakNetworkShowsTheTip() {
        WatchLiveActivity a = open();
        // A NetServiceEvent of 3 must show the prompt, and one of 200 must hide it again.
        EventBus.getDefault().post(new NetServiceEvent(3f));
        await(() -> a.findViewById(R.id.tv_net_prompt).getVisibility() == View.VISIBLE);
        EventBus.getDefault().post(new NetServiceEvent(200f));
        await(() -> a.findViewById(R.id.tv_net_prompt).getVisibility() == View.GONE);
        assertNotNull(a.findViewById(R.id.im_net));
    }
}
