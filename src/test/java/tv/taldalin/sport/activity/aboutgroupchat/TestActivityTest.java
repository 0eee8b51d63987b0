/*
 * Robolectric tests of TestActivity, the group chat screen opened for a vote view. seedRoom uses
 * ChatSeed on the test server to create users. It signs one in as me, creates a view whose chat
 * room is ROOM, records me voting option 1, and opens the view's maker as a second chat client,
 * other, already joined to ROOM. open starts the screen with the room id, the isFirst flag, the
 * chosen option and the view details in a bundle, and keeps each controller for closeScreens.
 * Messages are read straight from the adapter's private messageList, so tests can check their
 * order, text and send status.
 */
package tv.taldalin.sport.activity.aboutgroupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.GroupMemberActivity;
import tv.taldalin.sport.chat.ChatSeed;
import tv.taldalin.sport.chat.Im;
import tv.taldalin.sport.view.rec.RecordButton;

public class TestActivityTest extends AppTest {

    /**
     * The same id is given to the view, to other's join and to the screen, so all three share one
     * conversation.
     */
    private static final String ROOM = "room1";
    private ChatSeed seed;
    private ChatSeed.User me;
    private Im other;
    private int viewId;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void seedRoom() {
        // Runs before any client is created, so each test starts with a fresh set of chat clients.
        AVIMClient.resetAll();
        seed = new ChatSeed(server);
        ChatSeed.User maker = seed.user("13900000002");
        me = seed.signIn("13900000001");
        viewId = seed.view(maker, "今晚谁能赢下比赛呢大家来猜", ROOM);
        seed.vote(me, viewId, 1);
        // other is opened and joined before any screen exists. Tests that need it offline close it
        // first.
        other = new Im(maker.userId).open().join(ROOM);
    }

    @After
    public void closeScreens() {
        // Every screen opened in a test is paused, stopped and destroyed after it.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private TestActivity open(boolean isFirst, int option) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class);
        intent.putExtra("conversationId", ROOM);
        intent.putExtra("isFirst", isFirst);
        intent.putExtra("option", option);
        Bundle bundle = new Bundle();
        // The details are sent serialised in a nested bundle under "voteInfo", alongside the plain
        // extras.
        bundle.putSerializable("voteInfo", seed.details(viewId));
        intent.putExtra("bundle", bundle);
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static AVIMMessage last(TestActivity chat) {
        return messageAt(chat, chat.adapter.getItemCount() - 1);
    }

    private static AVIMMessage messageAt(TestActivity chat, int i) {
        try {
            // messageList is private, so it is read by reflection. A missing field becomes an
            // AssertionError.
            Field f = chat.adapter.getClass().getDeclaredField("messageList");
            f.setAccessible(true);
            return ((List<AVIMMessage>) f.get(chat.adapter)).get(i);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(AVIMMessage m) {
        return ((AVIMTextMessage) m).getText();
    }

    private static boolean sent(AVIMMessage m) {
        // A message counts as sent only once the SDK has marked it Sent, not merely when it has
        // been added to the list.
        return m.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
    }

    private static File file(String name) throws Exception {
        // Three bytes in the cache directory are enough, because the tests only need the file to
        // exist.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    @Test
    public void theFirstVisitJoinsShowsHistoryAndSendsTheVote() {
        other.say(ROOM, "大家好").close(); // the other member is away while the vote goes out
        TestActivity chat = open(true, 1);
        // Two items means the one history message followed by the vote message, which the screen
        // sends itself on the first visit.
        await(() -> chat.adapter.getItemCount() == 2 && sent(last(chat)));

        // The 13-character title is cut to its first 10 characters followed by "...".
        assertEquals("今晚谁能赢下比赛呢大...", ((TextView) chat.findViewById(R.id.im_parise_title)).getText().toString());
        assertEquals("(1)", ((TextView) chat.findViewById(R.id.im_member_count)).getText().toString());
        assertEquals("大家好", text(messageAt(chat, 0)));
        // Option 1 goes out as a vote for 客队.
        assertEquals("我投票给:\n客队", text(last(chat)));
        // other reopens after the vote and must find it last in the room's history, with me listed
        // as a member.
        List<AVIMMessage> seen = other.open().history(ROOM);
        assertEquals("我投票给:\n客队", text(seen.get(seen.size() - 1)));
        assertTrue(other.client.getConversation(ROOM).getMembers().contains(me.userId));
    }

    @Test
    public void textPictureAndVoiceReachTheOtherMemberAndHisTextArrives() throws Exception {
        other.close();
        TestActivity chat = open(false, 0);
        // The screen joins the room asynchronously, so sending starts only once me is a member.
        await(() -> chat.conversation.getMembers().contains(me.userId));

        ((EditText) chat.findViewById(R.id.input_bar_et_content)).setText("我觉得客队赢");
        chat.findViewById(R.id.input_bar_btn_send).performClick();
        await(() -> chat.adapter.getItemCount() == 1 && sent(last(chat)));

        // a picture from the gallery
        chat.findViewById(R.id.input_bar_btn_action).performClick();
        // The action button opens the extra panel, and the image button asks for a document. Once
        // a result comes back, the panel must be hidden again.
        chat.findViewById(R.id.input_bar_btn_image).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("pick.jpg"))));
        assertEquals(View.GONE, chat.findViewById(R.id.input_bar_layout_more).getVisibility());
        await(() -> chat.adapter.getItemCount() == 2 && sent(last(chat)));

        // a picture from the camera
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers an app for the capture intent, so the camera button finds something to start.
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        chat.findViewById(R.id.input_bar_btn_camera).performClick();
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the bytes itself to the EXTRA_OUTPUT path the screen chose. The result
        // then carries no data, because the screen reads the file it asked for.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(new byte[]{4, 5, 6});
        }
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        await(() -> chat.adapter.getItemCount() == 3 && sent(last(chat)));

        // a voice clip held for over a second (the recorder here writes no file: the test writes it)
        chat.findViewById(R.id.input_bar_btn_voice).performClick();
        RecordButton record = (RecordButton) chat.findViewById(R.id.input_bar_btn_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        // savePath is private. Its value is the file the button will send.
        Field savePath = RecordButton.class.getDeclaredField("savePath");
        savePath.setAccessible(true);
        String clip = (String) savePath.get(record);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{7, 8, 9});
        }
        // Both the real sleep and the event times put 1100 ms between pressing and releasing the
        // button.
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
        await(() -> chat.adapter.getItemCount() == 4 && sent(last(chat)));

        List<AVIMMessage> seen = other.open().history(ROOM);
        // The four messages reach other in the order they were sent. The voice clip's URL is the
        // file URI of the local clip.
        assertEquals(4, seen.size());
        assertEquals("我觉得客队赢", text(seen.get(0)));
        assertTrue(seen.get(1) instanceof AVIMImageMessage && seen.get(2) instanceof AVIMImageMessage);
        assertEquals(Uri.fromFile(new File(clip)).toString(), ((AVIMAudioMessage) seen.get(3)).getFileUrl());
        assertEquals(me.userId, seen.get(3).getFrom());

        other.say(ROOM, "客队必胜");
        await(() -> chat.adapter.getItemCount() == 5);
        assertEquals("客队必胜", text(last(chat)));
        // me joins a second room, and other speaks there. After the main looper runs idle, the
        // count must still be 5, so this screen lists only ROOM's messages.
        new Im(me.userId).join("elsewhere"); // a message of another room of mine does not show here
        other.join("elsewhere").say("elsewhere", "别的群");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(5, chat.adapter.getItemCount());
    }

    @Test
    public void aMemberJoiningRaisesTheOpenChatsCount() {
        other.close();
        TestActivity chat = open(false, 0);
        await(() -> chat.conversation.getMembers().contains(me.userId));
        // The count reads "(1)" with other closed, and a newly joining third user must raise it to
        // "(2)".
        assertEquals("(1)", ((TextView) chat.findViewById(R.id.im_member_count)).getText().toString());
        new Im(seed.user("13900000003").userId).open().join(ROOM);
        await(() -> ((TextView) chat.findViewById(R.id.im_member_count)).getText().toString().equals("(2)"));
    }

    @Test
    public void pullingLoadsOlderMessagesTwentyAtATime() throws Exception {
        for (int i = 1; i <= 25; i++) other.say(ROOM, "第" + i + "条");
        TestActivity chat = open(false, 0);
        // 25 messages are seeded. The first load shows the newest 20, so it begins at 第6条 (25 − 20
        // + 1).
        await(() -> chat.adapter.getItemCount() == 20);
        assertEquals("第6条", text(messageAt(chat, 0)));

        // The refresh listener is private, so it is fetched by reflection and called as a pull
        // would call it. That loads the remaining 5 messages ahead of the rest, keeping the order
        // oldest first.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(chat.refreshLayout)).onRefresh();
        await(() -> chat.adapter.getItemCount() == 25);
        assertEquals("第1条", text(messageAt(chat, 0)));
        assertEquals("第25条", text(last(chat)));
    }

    @Test
    public void aMessageTheServerRefusesShowsAsFailed() {
        TestActivity chat = open(false, 0);
        await(() -> chat.conversation.getMembers().contains(me.userId));
        final boolean[] quit = {false};
        // me leaves the room before sending, so the server refuses the message and the screen must
        // mark it Failed.
        chat.conversation.quit(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                quit[0] = true;
            }
        });
        await(() -> quit[0]);
        ((EditText) chat.findViewById(R.id.input_bar_et_content)).setText("还在吗");
        chat.findViewById(R.id.input_bar_btn_send).performClick();
        await(() -> last(chat).getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
        // Finding the row by position needs it to be laid out. The test then checks the retry text
        // on that row.
        View row = chat.recyclerView.getLayoutManager().findViewByPosition(chat.adapter.getItemCount() - 1);
        assertNotNull(row);
        assertEquals("发送失败，点击重发", ((TextView) row.findViewById(R.id.chat_item_status)).getText().toString());
    }

    @Test
    public void membersOpensForResultAndLeavingThereClosesTheChat() {
        other.close(); // an open client here would be told of my joining, and the one event bus would count it
        TestActivity chat = open(false, 0);
        chat.findViewById(R.id.ic_member).performClick();
        Intent members = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(GroupMemberActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(viewId, ((tv.taldalin.sport.bean.Viewdetails) members.getSerializableExtra("voteInfo")).getViewId());
        // The members screen is started for a result, carrying the view and a count of 1. An OK
        // result coming back must finish the chat.
        assertEquals(1, members.getIntExtra("counts", -1));
        shadowOf(chat).receiveResult(members, Activity.RESULT_OK, null);
        assertTrue(chat.isFinishing());
    }
}
