/*
 * Covers two flows against the test server. Creating a show picks a cover through the image
 * selector and crop screens, picks replays in AddLiveActivity, and fills in the title and
 * description. It then checks the local broadcast announcing the show and the links the server
 * stored, and missing fields are refused in a fixed order. The scheduled-live part opens
 * ScheduleLiveInfoActivity for a live reserved a day ahead, as viewer, guest or owner, and checks
 * commenting, thumbs-up, subscribing, deleting and starting early. Broadcasts caught by
 * listenFor() collect in one list that all the tests share.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.taldalin.sport.activity.HostingTest.call;
import static tv.taldalin.sport.activity.HostingTest.signIn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import cn.pedant.SweetAlert.SweetAlertDialog;
import gdg.ninja.croplib.CropImageActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;

/** Create a show; a scheduled live. Native graphics: the show shows its cropped cover from its file (setImageURI). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowsAndSchedulesTest extends AppTest {

    /**
     * Filled by the receivers registered in listenFor(); a test must register before the action
     * that sends, or the broadcast is missed.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    private void listenFor(String action) {
        // LocalBroadcastManager.getInstance returns one manager per application, so the receiver
        // hears local broadcasts sent from any of the app's activities.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(action));
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static int newLive(JsonObject user, String title, int state) {
        // The reserved time is now plus 86400000 ms, one day, so the live stays in the future
        // while the test runs; the server's new liveId is returned.
        return call("POST", "/live", "userId", id(user), "accessToken", user.get("accessToken").getAsString(),
                "title", title, "state", "" + state, "reserved", "" + (System.currentTimeMillis() + 86400000L)).get("liveId").getAsInt();
    }

    /** The cover: image selector answers a real picture, then the crop screen cuts it. */
    private void pickCover(CreateShowActivity show) throws Exception {
        // The cover tap must start the selector for a single picture; the test answers it itself
        // because the selector never runs.
        show.findViewById(R.id.cover_image).performClick();
        Intent select = shadowOf(show).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(1, select.getIntExtra("max_select_count", 0));
        File picture = new File(show.getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 JPEG is written so that the crop screen has a decodable image to
            // work on.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        shadowOf(show).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Intent crop = shadowOf(show).getNextStartedActivityForResult().intent;
        // The crop intent is run as a real CropImageActivity, and whatever result it set is handed
        // back to the show screen as though the crop had returned.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(show).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static void create(CreateShowActivity show, String message) {
        show.findViewById(R.id.create).performClick();
        // Checks only the latest toast, so the click here must be what raised it.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creatingAShowStoresItWithItsLives() throws Exception {
        JsonObject me = signIn("13700000001", true);
        int first = newLive(me, "第一场", 2), second = newLive(me, "第二场", 2);
        // This third live should be left out of the picker below.
        newLive(me, "还在播", 1);
        listenFor("android.intent.action.createshow_success");
        CreateShowActivity show = Robolectric.buildActivity(CreateShowActivity.class).setup().get();
        pickCover(show);

        show.findViewById(R.id.add_videos).performClick();
        Intent pick = shadowOf(show).getNextStartedActivityForResult().intent;
        AddLiveActivity add = Robolectric.buildActivity(AddLiveActivity.class, pick).setup().get();
        await(() -> add.lives.size() == 2);   // the replays only
        add.findViewById(R.id.edit_button).performClick();   // select all
        assertEquals("取消全选", ((android.widget.TextView) add.findViewById(R.id.edit_button)).getText().toString());
        assertTrue(((CheckBox) add.adapter.getView(0, null, add.listView).findViewById(R.id.delete_list_item)).isChecked());
        add.findViewById(R.id.edit_button).performClick();   // none
        CheckBox tick = (CheckBox) add.adapter.getView(1, null, add.listView).findViewById(R.id.delete_list_item);
        assertFalse(tick.isChecked());
        // Ticking row 1 alone makes add.lives.get(1) the only live returned, which is why chosen
        // is read from that index.
        tick.performClick();                                 // the second live only
        Live chosen = add.lives.get(1);
        add.findViewById(R.id.next).performClick();
        // AddLiveActivity sets result code 11 on next, and the code is passed on unchanged so the
        // show screen accepts the picked list.
        assertEquals(11, shadowOf(add).getResultCode());
        shadowOf(show).receiveResult(pick, 11, shadowOf(add).getResultIntent());
        await(() -> show.lives.size() == 1);

        // a row opens that live's replay (the rows sit under the list's headers)
        ListView list = (ListView) show.findViewById(R.id.listview);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The started intent carries the live under the extra Living, and it must be the one that
        // was picked.
        Live opened = (Live) shadowOf(show).getNextStartedActivity().getSerializableExtra("Living");
        assertEquals(chosen.getLiveId(), opened.getLiveId());

        ((EditText) show.findViewById(R.id.show_title)).setText("周末跑");
        ((EditText) show.findViewById(R.id.desc)).setText("两场比赛");
        show.findViewById(R.id.create).performClick();
        // Creating runs asynchronously, so the test waits both for the screen to finish and for
        // the broadcast.
        await(show::isFinishing);
        await(() -> !broadcasts.isEmpty());
        Live announced = (Live) broadcasts.get(0).getSerializableExtra("newShow");
        // The announced Live has state -3 and carries the new show's id as its liveId, which is
        // used below to query the show's lives and cover.
        assertEquals(-3, announced.getState());
        assertEquals("周末跑", announced.getTitle());
        JsonArray inShow = call("GET", "/lives?eventId=" + announced.getLiveId()).getAsJsonArray("lives");
        assertEquals(1, inShow.size());
        assertEquals(chosen.getLiveId(), inShow.get(0).getAsJsonObject().get("liveId").getAsInt());
        // Which of the two replays sits at row 1 depends on the listing order, so either id is
        // accepted.
        assertTrue(chosen.getLiveId() == first || chosen.getLiveId() == second);
        String cover = call("GET", "/live/" + announced.getLiveId()).get("img").getAsString();
        assertTrue(cover.startsWith("http://images.example/"));
        assertEquals("创建节目成功,您可以在我的直播中查看您创建的节目", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMissingFieldOfAShowIsRefused() throws Exception {
        // Each create click fixes one more field, showing the checks run in order (image, title,
        // description, then lives), and the screen stays open throughout.
        signIn("13700000002", true);
        CreateShowActivity show = Robolectric.buildActivity(CreateShowActivity.class).setup().get();
        create(show, "请为您的节目添加图片");
        pickCover(show);
        create(show, "请为您的节目添加标题");
        ((EditText) show.findViewById(R.id.show_title)).setText("周末跑");
        create(show, "请为您的节目添加描述");
        ((EditText) show.findViewById(R.id.desc)).setText("两场比赛");
        create(show, "请添加直播");
        assertFalse(show.isFinishing());
    }

    // ---- scheduled live ----

    private JsonObject owner, guest;
    private int scheduled;

    /**
     * Seeds an owner, a guest and a live reserved by the owner with one comment, then signs in as
     * the chosen account and stores the given type in userInfo. The Live bean is fetched with that
     * account's id so its per-viewer fields match, and the call waits until the seeded comment is
     * listed.
     */
    private ScheduleLiveInfoActivity openSchedule(boolean asOwner, String type) {
        owner = signIn("13700000010", false);
        guest = signIn("13700000011", false);
        scheduled = newLive(owner, "明早约跑", 0);
        call("POST", "/criticism", "userId", id(owner), "criticismContent", "不见不散", "liveId", "" + scheduled, "criticismState", "0");
        JsonObject me = signIn(asOwner ? "13700000010" : "13700000011", true);
        // Written after sign-in so that this type value is the one the screen reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("type", type).commit();
        Live live = new Gson().fromJson(call("GET", "/live/" + scheduled + "?userId=" + id(me)), Live.class);
        ScheduleLiveInfoActivity info = Robolectric.buildActivity(ScheduleLiveInfoActivity.class,
                new Intent().putExtra("live", live)).setup().get();
        await(() -> info.criticisms.size() == 1);
        return info;
    }

    /** The oldest criticism of the live, as userId reads it. */
    private static JsonObject criticism(int liveId, String userId) {
        JsonArray all = call("GET", "/criticisms?criticismState=0&liveId=" + liveId + "&userId=" + userId).getAsJsonArray("criticisms");
        // The list comes newest first, so the last element is the oldest; with two comments, for
        // example, index 1 is the first one posted.
        return all.get(all.size() - 1).getAsJsonObject().getAsJsonObject("criticism");
    }

    @Test
    public void aViewerCommentsThumbsUpAndSubscribes() {
        ScheduleLiveInfoActivity info = openSchedule(false, "1");
        assertEquals("不见不散", info.criticisms.get(0).getCriticism().getCriticismContent());
        // A viewer does not get the start-live control.
        assertEquals(View.GONE, info.findViewById(R.id.tv_start_live).getVisibility());

        info.commentInput.setText("我也去");
        info.onEditorAction(info.commentInput, EditorInfo.IME_ACTION_SEND, null);
        await(() -> info.criticisms.size() == 2);
        assertEquals("发表评论成功", ShadowToast.getTextOfLatestToast());

        int newest = info.criticisms.size() - 1;   // the owner's, listed last (newest first)
        info.onItemClick(new RelativeLayout(info), newest);
        // Lets delayed main-thread work posted by the click run before the server and the list are
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> criticism(scheduled, id(guest)).get("thumbupCount").getAsInt() == 1 && info.criticisms.get(newest).getCriticism().getThumbupState() == 0);
        // A second click on the same row is refused with a toast.
        info.onItemClick(new RelativeLayout(info), newest);
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.btn_subscribe).performClick();
        await(() -> info.subscribed);
        // subscibeId is read as this viewer sees it: above zero while subscribed and 0 after
        // unsubscribing.
        assertTrue(call("GET", "/live/" + scheduled + "?userId=" + id(guest)).get("subscibeId").getAsInt() > 0);
        info.findViewById(R.id.btn_subscribe).performClick();
        await(() -> !info.subscribed);
        assertEquals(0, call("GET", "/live/" + scheduled + "?userId=" + id(guest)).get("subscibeId").getAsInt());
    }

    @Test
    public void aGuestIsSentToSignIn() {
        // Type 3 makes the viewer a guest, so subscribing raises a dialog whose confirm button
        // opens login and closes the screen.
        ScheduleLiveInfoActivity info = openSchedule(false, "3");
        info.findViewById(R.id.btn_subscribe).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    private SweetAlertDialog ownerClicks(ScheduleLiveInfoActivity info, int id) {
        // Owner actions ask through a SweetAlertDialog first; this clicks the action and then
        // confirms the latest dialog.
        info.findViewById(id).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return dialog;
    }

    @Test
    public void theOwnerDeletesItAfterAsking() {
        ScheduleLiveInfoActivity info = openSchedule(true, "1");
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_delete_icon).getVisibility());
        ownerClicks(info, R.id.iv_delete_icon);
        ScheduleLiveInfoActivity shown = info;
        await(shown::isFinishing);
        // Deleting leaves the live on the server but sets its state to 4.
        assertEquals(4, call("GET", "/live/" + scheduled).get("state").getAsInt());
    }

    @Test
    public void theOwnerStartsItNow() {
        listenFor("android.intent.action.before.scheduletime");
        ScheduleLiveInfoActivity info = openSchedule(true, "1");
        // Starting early opens ShowLiveActivity marked as a scheduled live and broadcasts the
        // live's id under the extra id.
        ownerClicks(info, R.id.tv_start_live);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ShowLiveActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSchedule", false));
        await(() -> !broadcasts.isEmpty());
        assertEquals(scheduled, broadcasts.get(0).getIntExtra("id", 0));
        assertTrue(info.isFinishing());
    }
}
