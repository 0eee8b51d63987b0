/*
 * Tests the replay screen: video play, pause and seek, the position display, paged comments, likes
 * and comments sent to both the chat room and the server, the tip screen, the guest dialog and
 * leaving. seed resets the IM clients, creates a host and a viewer through Watch and signs the app
 * in as the viewer with type "1". It also creates a live, adds another member to its chat room and
 * registers the test on the EventBus. onEvent keeps only text messages from the viewer, so tests
 * count what the screen sent. open records each controller so stop can destroy any activity still
 * alive.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.JsonObject;
import com.pili.pldroid.player.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import de.greenrobot.event.EventBus;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.dialog.LiveFinAudience;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.VideoCommits;
import tv.taldalin.sport.event.ImTypeMessageEvent;
import tv.taldalin.sport.view.widget.FavorLayout;

/** The replay screen. */
public class PlayBackActivityTest extends AppTest {

    JsonObject host;
    JsonObject viewer;
    Live live;
    AVIMConversation hostRoom;
    /**
     * Filled by onEvent from whichever thread delivers the event, so tests read it inside await.
     */
    final List<AVIMTextMessage> heard = new ArrayList<>();

    /**
     * Every message is cast to AVIMTextMessage; the sender check drops the other room member's
     * messages.
     */
    public void onEvent(ImTypeMessageEvent event) {
        if (Watch.id(viewer).equals(((AVIMTextMessage) event.message).getFrom())) {
            heard.add((AVIMTextMessage) event.message);
        }
    }

    @Before
    public void seed() {
        // Clears IM client state left by earlier tests, so clients and conversations start fresh.
        AVIMClient.resetAll();
        host = Watch.user("13600000001");
        viewer = Watch.user("13600000002");
        Watch.signInApp(viewer, "1");
        live = Watch.live(host, "回放赛");
        hostRoom = Watch.member("other", live.getLchatroomId());
        EventBus.getDefault().register(this);
    }

    /**
     * stop skips controllers whose activity is already destroyed, so a test that destroys its own
     * activity is not destroyed twice.
     */
    final List<ActivityController<PlayBackActivity>> opened = new ArrayList<>();

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<PlayBackActivity> c : opened) {
            // Tears down in lifecycle order: pause, then stop, then destroy.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /**
     * Posts n comments as the host through the comment endpoint, their contents numbered from 0 to
     * n minus 1.
     */
    void comment(int n) {
        for (int i = 0; i < n; i++) {
            Watch.call("POST", "/liveComment", "userId", Watch.id(host), "accessToken", host.get("accessToken").getAsString(),
                    "liveId", "" + live.getLiveId(), "content", "评论" + i);
        }
    }

    PlayBackActivity open() {
        ActivityController<PlayBackActivity> c = Robolectric.buildActivity(PlayBackActivity.class,
                new Intent().putExtra("Living", Watch.reload(live))).setup();
        opened.add(c);
        PlayBackActivity a = c.get();
        // The viewer in the conversation's members means the join finished, so messages sent after
        // it reach the room.
        await(() -> a.personDetails != null && a.conversation != null
                && a.conversation.getMembers().contains(Watch.id(viewer)));
        return a;
    }

    /**
     * Reads the adapter rather than child views, so rows scrolled off screen count too.
     */
    static List<String> shown(PlayBackActivity a) {
        List<String> out = new ArrayList<>();
        ListView list = a.getCommentList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            VideoCommits.Comments c = (VideoCommits.Comments) list.getAdapter().getItem(i);
            if (c.getType() == 0) out.add(c.getContent()); // joins (type 4) of the room's members come in too
        }
        return out;
    }

    @Test
    public void theReplayPlaysPausesSeeksAndLoadsOlderComments() {
        comment(25);
        PlayBackActivity a = open();
        VideoView video = (VideoView) a.findViewById(R.id.player_surface_view);
        assertEquals(Watch.reload(live).getHlsPlayBackUrl(), ReflectionHelpers.getField(video, "path"));
        assertEquals("回放赛", ((TextView) a.findViewById(R.id.pth_single_two_bar_full_btn)).getText().toString());
        // The first page holds 20 of the 25 comments starting at number 5, so it is the newest
        // twenty, 5 to 24.
        await(() -> shown(a).size() == 20);
        assertEquals("评论5", shown(a).get(0));

        await(video::isPlaying);
        a.findViewById(R.id.pth_scan_pause_paly_btn).performClick();
        assertFalse(video.isPlaying());
        a.findViewById(R.id.pth_scan_pause_paly_btn).performClick();
        assertTrue(video.isPlaying());

        seekToHalf(a);
        assertTrue(video.getCurrentPosition() >= video.getDuration() / 2);
        TextView position = (TextView) a.findViewById(R.id.controls_time_current);
        // Half the duration shows as 15 minutes, so the seeded replay runs about half an hour.
        await(() -> position.getText().toString().startsWith("15:")); // the position display follows the player

        // A new, unscrolled ListView passed as the source with an idle state reads as a list at
        // its top, which loads the older page; then all 25 show, oldest first.
        a.onScrollStateChanged(new ListView(a), AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // a list scrolled to its top
        await(() -> shown(a).size() == 25);
        assertEquals("评论0", shown(a).get(0));
        assertEquals("评论24", shown(a).get(24));
    }

    /**
     * Calls the activity's private seekBarListener by reflection, as a drag would: progress
     * changed to 50, then touch released.
     */
    static void seekToHalf(PlayBackActivity a) {
        SeekBar bar = (SeekBar) a.findViewById(R.id.sb_progress);
        bar.setProgress(50);
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(a, "seekBarListener").onProgressChanged(bar, 50, true);
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(a, "seekBarListener").onStopTrackingTouch(bar);
    }

    @Test
    public void thePositionTimerKeepsTheDisplayWithThePlayerAfterASeek() {
        PlayBackActivity a = open();
        VideoView video = (VideoView) a.findViewById(R.id.player_surface_view);
        await(video::isPlaying);
        seekToHalf(a);
        TextView position = (TextView) a.findViewById(R.id.controls_time_current);
        for (int i = 0; i < 2; i++) {
            // Each 3-second idle advances the looper clock, so the player moves on and the
            // one-second timer runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the player plays on
            // Milliseconds formatted as minutes and seconds, e.g. 903000 ms gives 15:03, so the
            // display must leave 15:00 each round.
            String played = new SimpleDateFormat("mm:ss").format(new Date(video.getCurrentPosition()));
            assertFalse(played.equals("15:00"));
            await(() -> position.getText().toString().equals(played));   // the timer's task, every second
        }
    }

    @Test
    public void theReplayPlaysOnWhenTheScreenComesBack() {
        PlayBackActivity a = open();
        ActivityController<PlayBackActivity> c = opened.get(0);
        await(() -> a.videoView.isPlaying());
        // Stopping the screen pauses the video; restarting, starting and resuming play it again.
        c.pause().stop();
        assertFalse(a.videoView.isPlaying());
        c.restart().start().resume();
        await(() -> a.videoView.isPlaying());
    }

    @Test
    public void leavingRightAfterASeekThrowsNothing() {
        PlayBackActivity a = open();
        await(((VideoView) a.findViewById(R.id.player_surface_view))::isPlaying);
        // Destroys inside the 5-second window, then idles 6 s so the delayed hide runs after
        // destroy; the test passes if nothing throws.
        seekToHalf(a);   // the controls hide 5 s later
        opened.get(0).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void commentsAndLikesGoToTheRoomAndTheServer() {
        PlayBackActivity a = open();
        EditText input = (EditText) a.findViewById(R.id.pth_e_g_all_com_one_trw);
        input.setText("精彩");
        // Action id 4 is EditorInfo.IME_ACTION_SEND, so this sends the typed comment.
        a.onEditorAction(input, 4, null);
        await(() -> Watch.call("GET", "/liveapis/queryLiveComments?liveId=" + live.getLiveId()).getAsJsonArray("comments").size() == 1);
        assertTrue(shown(a).contains("精彩"));

        FavorLayout favor = (FavorLayout) a.findViewById(R.id.favor);
        // Ten clicks raise the counter to 10 and add ten children to FavorLayout.
        for (int i = 0; i < 10; i++) {
            a.findViewById(R.id.pth_s_t_l_share_three_btn).performClick();
        }
        assertEquals("10", ((TextView) a.findViewById(R.id.love)).getText().toString());
        assertEquals(10, favor.getChildCount());
        await(() -> Watch.call("GET", "/live/" + live.getLiveId()).get("likes").getAsInt() == 10);
        // Likes reach the room as type 1 messages: ten clicks give two of them, and the last
        // carries count 5.
        await(() -> heard.stream().filter(m -> ((Integer) m.getAttrs().get("type")) == 1).count() == 2);
        assertEquals(5, heard.get(heard.size() - 1).getAttrs().get("count"));
        assertTrue(heard.stream().anyMatch(m -> "精彩".equals(m.getText())));
    }

    @Test
    public void rewardingOpensTheTipScreenForTheAnchor() {
        PlayBackActivity a = open();
        a.findViewById(R.id.pth_e_g_reward_anchor_idic_iv).performClick();
        Intent tip = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveFinAudience.class.getName(), tip.getComponent().getClassName());
        assertEquals(host.get("userId").getAsInt(), ((PeopleDetails) tip.getSerializableExtra("person")).getUserId());
        // Defaults to true, so an absent extra fails the check.
        assertFalse(tip.getBooleanExtra("isFinish", true));
    }

    @Test
    public void aGuestIsSentToLoginFromTheTouristDialog() {
        // Re-signs as type "3" before opening, so the gift button brings the tourist dialog.
        Watch.signInApp(viewer, "3");
        PlayBackActivity a = open();
        a.findViewById(R.id.pth_e_g_send_gift_iv).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeAndBackAskAndOnlyConfirmingLeaves() {
        PlayBackActivity a = open();
        a.findViewById(R.id.pth_s_t_l_fish_back_iv).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
    }
}
