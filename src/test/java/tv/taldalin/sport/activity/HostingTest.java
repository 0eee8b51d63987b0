/*
 * End-to-end tests of a live's life. Users sign in over HTTP to the server whose address is in the
 * OkHttpUtil.SERVER system property. A live is created from UlookActivity, hosted in
 * ShowLiveActivity with a second IM client joined as a viewer, and ended into the LiveFinHost
 * card. Messages reaching the viewer arrive through EventBus into viewerInbox, and each await
 * holds the test until its condition becomes true. Server state is checked directly with call, so
 * each test proves both what the screens show and what the server stored.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pili.pldroid.streaming.CameraStreamingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import de.greenrobot.event.EventBus;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.dialog.LiveFinHost;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.event.ImTypeMessageEvent;
import tv.taldalin.sport.utils.OkHttpUtil;

/** Start a live, host it, end it. */
public class HostingTest extends AppTest {

    /** Test-side HTTP to the replacement server: method, path, form pairs; answers the JSON body. */
    static JsonObject call(String method, String path, String... form) {
        // The form is read as name, value, name, value; an odd last element is ignored, so ("a",
        // "1", "b") sends "a=1". Values are URL-encoded as UTF-8, and names are sent as given.
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(OkHttpUtil.SERVER) + path).openConnection();
            c.setRequestMethod(method);
            // Only a non-empty form sets a body and content type, so a GET with no pairs sends no
            // body.
            if (body.length() > 0) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // A status of 400 or more is read from the error stream, so an error reply's JSON can
            // still be parsed and asserted on.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Any I/O or parse failure, including a reply that is not a JSON object, fails the
            // test instead of being declared by callers.
            throw new AssertionError(e);
        }
    }

    /** Signs a user in on the server and, with store, keeps it in the app's "userInfo" as LoginActivity does. */
    static JsonObject signIn(String phone, boolean store) {
        // Every user signs in with the password "pw"; the reply supplies userId, accessToken and
        // commonUploadToken.
        JsonObject u = call("POST", "/session", "phone", phone, "password", "pw");
        if (store) {
            Context app = org.robolectric.RuntimeEnvironment.getApplication();
            // commit writes synchronously, so an activity built right after signing in already
            // reads these values.
            app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                    .putString("userId", u.get("userId").getAsString())
                    .putString("accessToken", u.get("accessToken").getAsString())
                    .putString("commonUploadToken", u.get("commonUploadToken").getAsString())
                    .putString("nickName", "主播").putString("photo", "").putString("type", "1").commit();
        }
        return u;
    }

    static JsonObject live(int liveId) {
        return call("GET", "/live/" + liveId);
    }

    /**
     * Filled by onEvent for every ImTypeMessageEvent posted while this test is registered.
     */
    final List<AVIMTextMessage> viewerInbox = new ArrayList<>();

    /**
     * EventBus finds this method by its onEvent name once register runs; the cast assumes every
     * such event carries a text message.
     */
    public void onEvent(ImTypeMessageEvent event) {
        viewerInbox.add((AVIMTextMessage) event.message);
    }

    @Before
    public void listen() {
        AVIMClient.resetAll();
        // Registration lasts until stopListening, so each test instance receives events only
        // during its own run.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private UlookActivity startWithTitle(String title, Intent intent) {
        UlookActivity ulook = Robolectric.buildActivity(UlookActivity.class, intent).setup().get();
        ((EditText) ulook.findViewById(R.id.et_live_title)).setText(title);
        ulook.findViewById(R.id.tv_start_live).performClick();
        return ulook;
    }

    @Test
    public void startingALiveCreatesItAndOpensTheHostScreen() {
        signIn("13900000001", true);
        UlookActivity ulook = startWithTitle("  晨跑  ", null);
        await(ulook::isFinishing);
        Intent next = shadowOf(ulook).getNextStartedActivity();
        assertEquals(ShowLiveActivity.class.getName(), next.getComponent().getClassName());
        Live live = (Live) next.getSerializableExtra("Living");
        JsonObject stored = live(live.getLiveId());
        // The title was typed with spaces around it and is stored trimmed.
        assertEquals("晨跑", stored.get("title").getAsString());
        // Starting a live stores it as running, state 1.
        assertEquals(1, stored.get("state").getAsInt());
    }

    @Test
    public void aLiveStartedFromATopicBelongsToIt() {
        JsonObject me = signIn("13900000002", true);
        int topic = call("POST", "/addEvent", "userId", me.get("userId").getAsString(), "eventTitle", "马拉松", "eventType", "1")
                .get("eventId").getAsInt();
        // The topic id travels as a String extra, and the title extra appears in the title field
        // before anything is typed.
        Intent intent = new Intent().putExtra("liveTitle", "#马拉松#").putExtra("eventId", "" + topic);
        UlookActivity ulook = Robolectric.buildActivity(UlookActivity.class, intent).setup().get();
        assertEquals("#马拉松#", ((EditText) ulook.findViewById(R.id.et_live_title)).getText().toString());
        ulook.findViewById(R.id.tv_start_live).performClick();
        await(ulook::isFinishing);
        Live live = (Live) shadowOf(ulook).getNextStartedActivity().getSerializableExtra("Living");
        assertEquals(topic, live(live.getLiveId()).get("eventId").getAsInt());
    }

    @Test
    public void anEmptyTitleIsRefused() {
        signIn("13900000003", true);
        // A title of only spaces counts as empty: a toast asks for a title, the screen stays open,
        // and no running live exists on the server.
        UlookActivity ulook = startWithTitle("   ", null);
        assertEquals("请为您的直播添加标题", ShadowToast.getTextOfLatestToast());
        assertFalse(ulook.isFinishing());
        assertEquals(0, call("GET", "/lives?liveState=1").getAsJsonArray("lives").size());
    }

    /** The host's live on the host screen, streaming and in its chat room, with a viewer in the room. */
    private ShowLiveActivity host;
    /**
     * hosted is the live as the server created it, read from JSON by Gson; viewerRoom is the
     * viewer's handle on the same chat room.
     */
    private Live hosted;
    private AVIMConversation viewerRoom;

    /**
     * The live is created on the server directly rather than through UlookActivity. One viewer
     * comment is posted before the host screen opens, so the host starts with exactly one comment.
     * A state of 0 opens the live as scheduled.
     */
    private void hostALive(int state) {
        JsonObject me = signIn("13900000010", true);
        JsonObject created = call("POST", "/live", "userId", me.get("userId").getAsString(),
                "accessToken", me.get("accessToken").getAsString(), "title", "夜跑", "state", "" + state, "reserved", "1");
        int liveId = created.get("liveId").getAsInt();
        JsonObject viewer = signIn("13900000011", false);
        call("POST", "/liveComment", "userId", viewer.get("userId").getAsString(), "liveId", "" + liveId, "content", "早到了");
        hosted = new com.google.gson.Gson().fromJson(created, Live.class);
        Intent intent = new Intent().putExtra("Living", hosted).putExtra("isSchedule", state == 0);
        host = Robolectric.buildActivity(ShowLiveActivity.class, intent).setup().get();
        // Hosting is ready once streaming runs, the host is a member of the conversation, the
        // earlier comment has loaded and the audience count is shown.
        await(() -> host.streamingState == CameraStreamingManager.STATE.STREAMING && host.conversation != null
                && host.conversation.getMembers().contains(me.get("userId").getAsString()) && host.comments.size() == 1
                && host.audienceView.getText().length() > 0);   // the live's state came back (message 80)

        AVIMClient viewerClient = AVIMClient.getInstance(viewer.get("userId").getAsString());
        final boolean[] joined = {false};
        viewerClient.open(new com.avos.avoscloud.im.v2.callback.AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, com.avos.avoscloud.im.v2.AVIMException e) {
                viewerRoom = client.getConversation(hosted.getChatroomId());
                viewerRoom.join(new com.avos.avoscloud.im.v2.callback.AVIMConversationCallback() {
                    @Override
                    public void done(com.avos.avoscloud.im.v2.AVIMException e) {
                        // joined turns true only when the join reports no error, so a failed join
                        // keeps the await below waiting.
                        joined[0] = e == null;
                    }
                });
            }
        });
        await(() -> joined[0]);
    }

    private void viewerSends(String text, int type, int count) {
        AVIMTextMessage m = new AVIMTextMessage();
        Map<String, Object> attrs = new HashMap<>();
        // Every viewer message claims user 2; type 0 is a plain comment, and type 1 is a like
        // batch whose size is count.
        attrs.put("userId", 2);
        attrs.put("userNickname", "观众");
        attrs.put("userPhoto", "");
        attrs.put("type", type);
        attrs.put("count", count);
        m.setAttrs(attrs);
        m.setText(text);
        // No send callback is given, so a failed send shows up only as an await that never holds.
        viewerRoom.sendMessage(m, null);
    }

    @Test
    public void hostingStreamsJoinsTheRoomAndShowsViewersCommentsAndLikes() {
        hostALive(1);
        assertEquals("早到了", host.comments.get(0).getContent());
        assertEquals(1, live(hosted.getLiveId()).get("state").getAsInt());

        viewerSends("加油", 0, 0);
        viewerSends("love", 1, 3);
        // The single like message with count 3 must bring likeCount to 3, not to one per message.
        await(() -> host.comments.size() == 2 && host.likeCount == 3);
        assertEquals("加油", host.comments.get(1).getContent());
        assertEquals("3", ((TextView) host.findViewById(R.id.tv_love_count)).getText().toString());

        host.findViewById(R.id.iv_switch_camera).performClick();
        await(() -> host.streamingState == CameraStreamingManager.STATE.CAMERA_SWITCHED);

        // the host's own comment goes to the room and to the server
        EditText input = (EditText) host.findViewById(R.id.et_comment);
        input.setText("谢谢");
        host.onEditorAction(input, android.view.inputmethod.EditorInfo.IME_ACTION_SEND, null);
        // The server must then hold two comments: the one posted before hosting and this one.
        await(() -> viewerInbox.stream().anyMatch(m -> "谢谢".equals(m.getText()))
                && call("GET", "/" + hosted.getLiveId() + "/liveComments/").getAsJsonArray("comments").size() == 2);
    }

    @Test
    public void aScheduledLiveIsMarkedOnWhenItsHostStartsIt() {
        hostALive(0);
        // A scheduled live, created with state 0, is running once its host starts streaming.
        assertEquals(1, live(hosted.getLiveId()).get("state").getAsInt());
    }

    private SweetAlertDialog networkLost() {
        // Calls the streaming callback as the streamer would on a lost connection; the host must
        // then show a SweetAlertDialog and shut the stream down.
        host.onStateChanged(CameraStreamingManager.STATE.DISCONNECTED, null);
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        await(() -> host.streamingState == CameraStreamingManager.STATE.SHUTDOWN);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void endingALiveAfterTheNetworkIsLostOpensTheHostsEndCard() {
        hostALive(1);
        viewerSends("love", 1, 4);
        await(() -> host.likeCount == 4);
        // The likes are also written to the server, since the end card is expected to show the
        // server's count.
        call("POST", "/liveLike", "userId", "2", "liveId", "" + hosted.getLiveId(), "count", "4");

        SweetAlertDialog dialog = networkLost();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();   // 结束直播
        // Ending announces itself to the room with the text "exit" and type 6.
        await(() -> viewerInbox.stream().anyMatch(m -> "exit".equals(m.getText()) && Integer.valueOf(6).equals(m.getAttrs().get("type"))));
        assertFalse(host.isRestartEnabled);

        Intent fin = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(LiveFinHost.class.getName(), fin.getComponent().getClassName());
        assertEquals(hosted.getLiveId(), fin.getIntExtra("liveId", 0));
        // The extra must be present and below 60 for a live this short.
        assertTrue(fin.getLongExtra("totalTime", -1) >= 0 && fin.getLongExtra("totalTime", -1) < 60);
        LiveFinHost card = Robolectric.buildActivity(LiveFinHost.class, fin).setup().get();
        await(() -> "4".equals(((TextView) card.findViewById(R.id.loveCounts)).getText().toString()));
        // By the time the card shows the likes, the server has marked the live ended, state 2.
        assertEquals(2, live(hosted.getLiveId()).get("state").getAsInt());
        assertEquals("夜跑", ((TextView) card.findViewById(R.id.titleTheme)).getText().toString());

        card.findViewById(R.id.host_exit).performClick();
        // Hands the card's result, with result code 2, back to the host, which must finish on it.
        shadowOf(host).receiveResult(fin, 2, shadowOf(card).getResultIntent());
        assertTrue(host.isFinishing());
    }

    @Test
    public void theEndCardSaysSoWhenTheServerCannotBeReached() {
        // server is stopped first, so the card's requests fail and it must report a network
        // failure by toast.
        server.stop();
        Intent fin = new Intent().putExtra("liveId", 1).putExtra("useridId", 1)
                .putExtra("roomId", "room").putExtra("accessToken", "token");
        Robolectric.buildActivity(LiveFinHost.class, fin).setup();
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theEndCardsShareSharesTheLiveAndClosesTheHostScreen() {
        hostALive(1);
        networkLost().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();   // 结束直播
        Intent fin = shadowOf(host).getNextStartedActivityForResult().intent;
        LiveFinHost card = Robolectric.buildActivity(LiveFinHost.class, fin).setup().get();
        card.findViewById(R.id.share).performClick();
        assertTrue(card.isFinishing());
        assertTrue(host.isFinishing());
        // The chooser is started from the host screen, not from the card, and wraps a share intent
        // whose text ends with the live's share path.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/" + hosted.getLiveId()));
    }

    @Test
    public void continuingAfterTheNetworkIsLostRestartsTheStream() {
        hostALive(1);
        SweetAlertDialog dialog = networkLost();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();   // 继续直播
        await(() -> host.streamingState == CameraStreamingManager.STATE.STREAMING);
        // Continuing re-enables restarts and leaves the server's state at 1, unlike ending.
        assertTrue(host.isRestartEnabled);
        assertEquals(1, live(hosted.getLiveId()).get("state").getAsInt());
    }
}
