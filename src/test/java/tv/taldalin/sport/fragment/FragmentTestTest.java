/*
 * Checks the conversation list fragment FragmentTest by adding it to a bare FragmentActivity.
 * Before each test the signed-in user votes in two rooms but joins only ra, while another member
 * joins both rooms and posts one message in each. The list must therefore show only the joined
 * room with its last message. Rows are read through row(), which lays the RecyclerView out at a
 * fixed size so view holders exist; row 0 is the header with the user's own links. The host is
 * torn down after each test.
 */
package tv.taldalin.sport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.EditInfoActivity;
import tv.taldalin.sport.activity.MyVotesActivity;
import tv.taldalin.sport.activity.SettingActivity;
import tv.taldalin.sport.activity.aboutgroupchat.TestActivity;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.chat.ChatSeed;
import tv.taldalin.sport.chat.Im;
import tv.taldalin.sport.event.ConnectionChangeEvent;
import tv.taldalin.sport.fragment.me.MyLiveActivity;

/** FragmentTest (the conversation list) has no host in the app: it is checked in a plain activity. */
public class FragmentTestTest extends AppTest {

    private ChatSeed seed;
    private ChatSeed.User me;
    private int inView;
    private ActivityController<FragmentActivity> host;
    private FragmentTest list;

    @Before
    public void seedRooms() {
        AVIMClient.resetAll();
        seed = new ChatSeed(server);
        ChatSeed.User maker = seed.user("13600000002");
        me = seed.signIn("13600000001");
        // The header is expected to show this nickname.
        seed.rename(me, "小明");
        inView = seed.view(maker, "冠军会是谁", "ra");
        int outView = seed.view(maker, "下一场比分", "rb");
        // The user votes in both rooms but joins only ra below, so a vote alone must not put a
        // room in the list.
        seed.vote(me, inView, 0);
        seed.vote(me, outView, 1);
        new Im(me.userId).open().join("ra");
        // The other member posts in both rooms, giving ra a last message to show while rb stays
        // out of the list.
        new Im(maker.userId).open().join("ra").join("rb").say("ra", "开始聊吧").say("rb", "没人看到");

        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        list = new FragmentTest();
        // executePendingTransactions attaches the fragment at once, so its views and fields exist
        // before any test reads them.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
    }

    @After
    public void close() {
        host.pause().stop().destroy();
    }

    /**
     * Measures and lays the list out at 1080x1920 on every call so that rows added since the last
     * pass get view holders. findViewHolderForAdapterPosition returns null for a position that is
     * not laid out, and itemView would then throw.
     */
    private View row(int position) {
        RecyclerView rv = list.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRoomsIAmInShowWithTheirLastMessageAndOpenTheirChat() {
        // Two items, the header at 0 and room ra at 1. The wait also covers the last message
        // arriving after the room itself.
        await(() -> list.adapter.getItemCount() == 2 && text(row(1), R.id.room_last_message).equals("开始聊吧"));
        assertEquals("冠军会是谁", text(row(1), R.id.room_title));

        row(1).performClick();
        await(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("ra", chat.getStringExtra("conversationId"));
        // The chat screen gets the conversation id and, under the bundle extra, the Viewdetails of
        // the vote tied to ra.
        assertEquals(inView, ((Viewdetails) chat.getBundleExtra("bundle").get("voteInfo")).getViewId());
    }

    @Test
    public void leavingARoomDropsItAndAnEmptyListShowsTheWelcomeRoom() {
        await(() -> list.adapter.getItemCount() == 2);
        row(1).performLongClick();
        // The negative button cancels leaving, so ra is still at row 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("冠军会是谁", text(row(1), R.id.room_title));

        row(1).performLongClick();
        // Confirming the leave removes ra. With no rooms left, the list shows the SportHub welcome
        // room in its place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(row(1), R.id.room_title).equals("SportHub"));
        assertEquals("欢迎来到SportHub", text(row(1), R.id.room_last_message));
        list.onResume(); // the room stays gone on the next load
        await(() -> text(row(1), R.id.room_title).equals("SportHub"));

        row(1).performClick(); // the welcome room has no vote: nothing opens
        // Idles, waits briefly and idles again so that any delayed work from the click has run
        // before the test asserts that nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }

    @Test
    public void theHeaderShowsMeAndOpensMyScreens() {
        await(() -> list.nameView.getText().toString().equals("小明"));
        // Pairs each header view id with the screen it must open.
        Object[][] links = {
                {R.id.avatar_view, EditInfoActivity.class},
                {R.id.ib_setting, SettingActivity.class},
                {R.id.my_vote, MyVotesActivity.class},
                {R.id.my_live, MyLiveActivity.class}};
        for (Object[] link : links) {
            row(0).findViewById((Integer) link[0]).performClick();
            Intent next = shadowOf(host.get()).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            // Only the vote and live lists receive the userId and isMine extras.
            if (link[1] == MyVotesActivity.class || link[1] == MyLiveActivity.class) {
                assertEquals(me.userId, next.getStringExtra("userId"));
                assertEquals(true, next.getBooleanExtra("isMine", false));
            }
        }

        // The fragment follows ConnectionChangeEvent on the default EventBus: a lost connection
        // shows the banner, a restored one hides it. The visibility is checked right after post,
        // with no wait.
        de.greenrobot.event.EventBus.getDefault().post(new ConnectionChangeEvent(false));
        assertEquals(View.VISIBLE, list.connectionView.getVisibility());
        de.greenrobot.event.EventBus.getDefault().post(new ConnectionChangeEvent(true));
        assertEquals(View.GONE, list.connectionView.getVisibility());
    }
}
