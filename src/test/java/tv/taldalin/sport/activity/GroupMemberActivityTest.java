/*
 * Checks GroupMemberActivity, the member list of a vote's chat room. Each test starts from a fresh
 * IM state with a vote view bound to ROOM and twelve voters, the last being the signed-in account,
 * which has also joined the room; open passes the view's details and a count of twelve. The test
 * class registers on the default EventBus so onEvent can collect ExitRoomEvents. close unregisters
 * it and takes the activity through pause, stop and destroy.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.chat.ChatSeed;
import tv.taldalin.sport.chat.Im;
import tv.taldalin.sport.event.ExitRoomEvent;
import tv.taldalin.sport.event.OnMemberJoinEvent;

public class GroupMemberActivityTest extends AppTest {

    private static final String ROOM = "room7";
    private ChatSeed seed;
    private ChatSeed.User me;
    private int viewId;
    private ActivityController<GroupMemberActivity> controller;
    /**
     * Filled by onEvent whenever an ExitRoomEvent is posted; leaving the room expects exactly one.
     */
    private final List<ExitRoomEvent> exits = new ArrayList<>();

    public void onEvent(ExitRoomEvent event) {
        exits.add(event);
    }

    @Before
    public void seedVoters() {
        // Clears IM clients kept from earlier tests, so membership checks see only this test's
        // joins.
        AVIMClient.resetAll();
        seed = new ChatSeed(server);
        ChatSeed.User maker = seed.user("13700000000");
        viewId = seed.view(maker, "谁是MVP", ROOM);
        // Eleven other voters split by i % 2: odd i vote 1 (six voters), even i vote 0 (five
        // voters).
        for (int i = 1; i <= 11; i++) seed.vote(seed.user("137000000" + (10 + i)), viewId, i % 2);
        me = seed.signIn("13700000099");
        // The signed-in user votes too, making twelve, which matches the counts extra.
        seed.vote(me, viewId, 0);
        new Im(me.userId).open().join(ROOM);
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // The controller is null when a test never opened the screen.
        if (controller != null) controller.pause().stop().destroy();
    }

    private GroupMemberActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class);
        intent.putExtra("voteInfo", seed.details(viewId));
        intent.putExtra("counts", 12);
        controller = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void membersComeTenAPageWithTheirVote() {
        GroupMemberActivity members = open();
        // Only the first page of ten arrives at first.
        await(() -> members.members.size() == 10);
        assertEquals("谁是MVP", ((TextView) members.findViewById(R.id.middle_text)).getText().toString());
        assertEquals("(12)", ((TextView) members.findViewById(R.id.member_count)).getText().toString());
        TextView option = (TextView) members.adapter.getView(0, null, members.memberListView).findViewById(R.id.member_option);
        assertEquals("投票给: 客队", option.getText().toString());

        // The second page brings the remaining two; a further doMore finds none and must leave the
        // twelve in place.
        members.memberListView.doMore();
        await(() -> members.members.size() == 12);
        members.memberListView.doMore(); // nothing more: the list stays
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(12, members.members.size());

        EventBus.getDefault().post(new OnMemberJoinEvent());
        // Checked without waiting, so the join event updates the count on the posting thread: 12
        // becomes 13.
        assertEquals("(13)", ((TextView) members.findViewById(R.id.member_count)).getText().toString());
    }

    @Test
    public void leavingAsksThenQuitsTheRoomTellsTheServerAndClosesWithOk() {
        GroupMemberActivity members = open();
        members.findViewById(R.id.black_btn_2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出该群组？", shadowOf(dialog).getMessage().toString());

        // Cancelling keeps the screen open and sends nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(members.isFinishing());

        members.findViewById(R.id.black_btn_2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> members.isFinishing() && exits.size() == 1);
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
        assertFalse(AVIMClient.getInstance(me.userId).getConversation(ROOM).getMembers().contains(me.userId));
        // Leaving removes the viewer from the room and from the view's members on the server,
        // taking the count from 12 to 11.
        assertEquals(11, seed.members(viewId));
    }
}
