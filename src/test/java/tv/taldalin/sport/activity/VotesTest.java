/*
 * Tests vote creation, the list of my votes and the vote and poll detail screens, against the test
 * server seeded through WalletVoteSeed. signIn makes two users and signs in me. createView and
 * vote post straight to the server, while view, myVotes and text read back what the server and the
 * screens hold. The creation tests fill CreateVoteActivity through fill, and the picture tests
 * pass a real JPEG from writeImage through the picker or camera result and then through
 * cropAndSubmit. The list tests open MyVotesActivity for me and find rows by title with rowOf,
 * with positions shifted by one for the list header.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.taldalin.sport.WalletVoteSeed.call;
import static tv.taldalin.sport.WalletVoteSeed.id;
import static tv.taldalin.sport.WalletVoteSeed.signInApp;
import static tv.taldalin.sport.WalletVoteSeed.token;
import static tv.taldalin.sport.WalletVoteSeed.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;
import gdg.ninja.croplib.CropImageActivity;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.adapter.VotesAdapter;
import tv.taldalin.sport.bean.Viewdetails;

public class VotesTest extends AppTest {
    private JsonObject me, other;

    @Before
    public void signIn() {
        me = user(server, "13900000011", "我");
        other = user(server, "13900000012", "别人");
        signInApp(me);
    }

    /**
     * Creates a view for owner with two fixed options and type 1, and returns its id as the server
     * gives it, as a string.
     */
    private String createView(JsonObject owner, String title) {
        return call(server, "POST", "/view", "userId", id(owner), "accessToken", token(owner), "title", title,
                "optionFirst", "会", "optionLast", "不会", "type", "1").get("viewId").getAsString();
    }

    /**
     * option is an index, 0 for the first option and 1 for the last, and it is sent as text.
     */
    private void vote(JsonObject voter, String viewId, int option) {
        call(server, "POST", "/vote", "userId", id(voter), "accessToken", token(voter), "viewId", viewId, "option", "" + option);
    }

    /**
     * Reads the view as me, so my own choice comes back in its option field.
     */
    private Viewdetails view(String viewId) {
        return new Gson().fromJson(call(server, "GET", "/view/" + viewId, "userId", id(me)), Viewdetails.class);
    }

    private JsonArray myVotes() {
        // A count of 50 is large enough for one call to return every row these tests create, which
        // is 13 at most.
        return call(server, "GET", "/findVote", "userId", id(me), "count", "50").getAsJsonArray("views");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- create a vote ----

    private CreateVoteActivity fill(String title, String first, String last) {
        CreateVoteActivity create = Robolectric.buildActivity(CreateVoteActivity.class).setup().get();
        // Each field is focused before text is appended to it, so the text arrives as it would
        // when typed into that field.
        create.titleEdit.requestFocus();
        create.titleEdit.getText().append(title);
        create.findViewById(R.id.firstOptionEdit).requestFocus();
        ((EditText) create.findViewById(R.id.firstOptionEdit)).getText().append(first);
        create.findViewById(R.id.lastOptionEdit).requestFocus();
        ((EditText) create.findViewById(R.id.lastOptionEdit)).getText().append(last);
        return create;
    }

    @Test
    public void aVoteIsStoredWithTheChatSwitch_andSuccessIsBroadcast() {
        final boolean[] heard = {false};
        // The receiver is registered before the screen is built, so the success broadcast cannot
        // go unheard.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = true;
            }
        }, new IntentFilter("create_vote_success"));
        CreateVoteActivity create = fill("谁会夺冠?", "主队", "客队");
        ((CheckBox) create.findViewById(R.id.createChatCheckBox)).setChecked(true);
        // Ticking the chat box shows its own toast at once.
        assertEquals("创建聊天", ShadowToast.getTextOfLatestToast());
        create.submitButton.performClick();
        // Success means both that the screen finishes and that the broadcast arrives, and the two
        // may land in either order.
        await(() -> create.isFinishing() && heard[0]);
        assertEquals("创建投票成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = myVotes().get(0).getAsJsonObject();
        assertEquals("谁会夺冠?", stored.get("title").getAsString());
        assertEquals("主队", stored.get("optionFirst").getAsString());
        assertEquals("客队", stored.get("optionLast").getAsString());
        // With no picture chosen, img is stored as 0. The screen also stores type 0, where
        // createView sends 1.
        assertEquals("0", stored.get("img").getAsString());
        assertEquals(0, stored.get("type").getAsInt());
        // The stored groupId names the chat room the box asked for, and that room must already
        // count me among its members.
        String room = stored.get("groupId").getAsString();   // the chat room the box asked for
        assertTrue(AVIMClient.getInstance(id(me)).getConversation(room).getMembers().contains(id(me)));
    }

    @Test
    public void theTitleStopsAtThirtyCharacters_theCounterAndSubmitColourFollow() {
        CreateVoteActivity create = Robolectric.buildActivity(CreateVoteActivity.class).setup().get();
        // The submit text keeps this faded colour until the title and both options have text.
        int fade = create.getResources().getColor(R.color.app_font_fade);
        // 31 characters are appended, but the field keeps 30 and the counter reads 30/30.
        for (int i = 0; i < 31; i++) create.titleEdit.getText().append("字");
        assertEquals(30, create.titleEdit.getText().length());
        assertEquals("30/30", create.wordCountText.getText().toString());
        assertEquals(fade, create.submitButton.getCurrentTextColor());
        create.findViewById(R.id.firstOptionEdit).requestFocus();
        ((EditText) create.findViewById(R.id.firstOptionEdit)).getText().append("是");
        create.findViewById(R.id.lastOptionEdit).requestFocus();
        ((EditText) create.findViewById(R.id.lastOptionEdit)).getText().append("否");
        // Once both options are filled, the submit text turns to app_bk_tab.
        assertEquals(create.getResources().getColor(R.color.app_bk_tab), create.submitButton.getCurrentTextColor());
    }

    @Test
    public void aMissingTitleOrOptionIsRefused() {
        // An empty title is refused before any option is checked.
        CreateVoteActivity create = fill("", "主队", "客队");
        create.submitButton.performClick();
        assertEquals("请输入投票文字", ShadowToast.getTextOfLatestToast());
        // A new screen with a title but no last option hits the option check instead.
        create = fill("谁会夺冠?", "主队", "");
        create.submitButton.performClick();
        assertEquals("请输入观点", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // Neither refusal stores a vote.
        assertEquals(0, myVotes().size());
    }

    private static void writeImage(File file) throws Exception {
        // The camera's output path may point into a folder that does not exist yet.
        file.getParentFile().mkdirs();
        // A 40 by 30 single-colour bitmap written as JPEG at quality 90 gives the picker, the crop
        // and the upload an image they can decode.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Runs the crop the screen asked for (the crop replacement) and hands its result back, then submits. */
    private void cropAndSubmit(CreateVoteActivity create) {
        // The screen under test started the crop for a result, and its intent carries the picture
        // to crop.
        Intent cropIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        // Only create() runs, and the crop is expected to set RESULT_OK and its result intent
        // during it.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's result is handed back as if the crop screen had returned it.
        shadowOf(create).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        create.submitButton.performClick();
        await(create::isFinishing);
        // The stored img must be an uploaded address under the image host. The part after the host
        // is the file key, and the server must serve that file with status 200.
        String img = myVotes().get(0).getAsJsonObject().get("img").getAsString();
        assertTrue(img, img.startsWith("http://images.example/"));
        String key = img.substring("http://images.example/".length());
        assertEquals(200, call(server, "GET", "/files/" + key).get("_status").getAsInt());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the preview decodes the cropped picture
    public void aPictureFromTheGalleryIsCroppedAndUploaded() throws Exception {
        // The picture is written into the app's own files folder.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Pictures/match.jpg");
        writeImage(picture);
        CreateVoteActivity create = fill("谁会夺冠?", "主队", "客队");
        create.findViewById(R.id.selectImageButton).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // The gallery button opens the multi image selector, whose result lists the chosen paths
        // under select_result.
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        cropAndSubmit(create);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoFromTheCameraIsCroppedAndUploaded() throws Exception {
        CreateVoteActivity create = fill("谁会夺冠?", "主队", "客队");
        create.findViewById(R.id.takePhotoButton).performClick();
        Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera was asked to write its picture to the EXTRA_OUTPUT uri. So the test writes
        // the image there itself and returns no data intent.
        writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndSubmit(create);
    }

    // ---- my votes ----

    private MyVotesActivity openMyVotes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyVotesActivity.class);
        intent.putExtra("userId", Integer.parseInt(id(me))); // FragmentMe passes an int
        // isMine opens the list as my own votes.
        intent.putExtra("isMine", true);
        return Robolectric.buildActivity(MyVotesActivity.class, intent).setup().get();
    }

    @Test
    public void myVotesPageOnScroll_andARefreshLoadsTheFirstPageAgain() {
        for (int i = 1; i <= 12; i++) createView(me, "投票" + i);
        vote(me, createView(other, "别人的投票"), 0);
        MyVotesActivity votes = openMyVotes();
        await(() -> votes.viewList.size() == 10);
        assertEquals("别人的投票", votes.viewList.get(0).getTitle());
        // doMore fetches the rest: 10 + 3 = 13.
        votes.listView.doMore();
        await(() -> votes.viewList.size() == 13);
        // doRefresh replaces the list with the first page instead of adding to it, so the count
        // drops back to 10.
        votes.listView.doRefresh();
        await(() -> votes.viewList.size() == 10);
        assertEquals("别人的投票", votes.viewList.get(0).getTitle());
    }

    private static int rowOf(MyVotesActivity votes, String title) {
        // Returns the last row with that title, or -1 when no row matches.
        int row = -1;
        for (int i = 0; i < votes.viewList.size(); i++) if (votes.viewList.get(i).getTitle().equals(title)) row = i;
        return row;
    }

    @Test
    public void aRowOpensMyOwnVotesPollDetail_orSomeoneElsesVoteDetail() {
        createView(me, "我的投票");
        vote(me, createView(other, "别人的投票"), 1);
        MyVotesActivity votes = openMyVotes();
        await(() -> votes.viewList.size() == 2);
        // My own view opens PollInfoActivity and someone else's opens VoteInfoActivity. Both
        // screens get the row's Viewdetails under view.
        Object[][] rows = {{"我的投票", PollInfoActivity.class}, {"别人的投票", VoteInfoActivity.class}};
        for (Object[] r : rows) {
            int row = rowOf(votes, (String) r[0]);
            votes.listView.performItemClick(null, row + 1, row + 1); // row 0 of the list is its header
            Intent detail = shadowOf(votes).getNextStartedActivity();
            assertEquals(((Class<?>) r[1]).getName(), detail.getComponent().getClassName());
            assertEquals(votes.viewList.get(row).getViewId(), ((Viewdetails) detail.getSerializableExtra("view")).getViewId());
        }
    }

    private SweetAlertDialog longPress(MyVotesActivity votes, String title) {
        int row = rowOf(votes, title);
        // The listener is called directly with the header offset, and the dialog returned is
        // whichever was shown last.
        AdapterView.OnItemLongClickListener listener = votes.listView.getOnItemLongClickListener();
        listener.onItemLongClick(votes.listView, null, row + 1, row + 1); // row 0 of the list is its header
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void longPressDeletesMyOwnVote_orRemovesSomeoneElsesFromMyFootprints() {
        String mine = createView(me, "我的投票");
        String theirs = createView(other, "别人的投票");
        vote(me, theirs, 1);
        MyVotesActivity votes = openMyVotes();
        await(() -> votes.viewList.size() == 2);

        SweetAlertDialog ask = longPress(votes, "我的投票");
        // For my own view, the dialog asks whether to delete the view.
        assertEquals("您确定要删除么?", ask.getTitleText());
        ask.findViewById(R.id.confirm_button).performClick();
        await(() -> votes.viewList.size() == 1);
        // The view is gone from the server, which answers 404.
        assertEquals(404, call(server, "GET", "/view/" + mine).get("_status").getAsInt());

        ask = longPress(votes, "别人的投票");
        // For someone else's view, the dialog asks whether to delete the footprint instead.
        assertEquals("您确定要删除足迹么?", ask.getTitleText());
        ask.findViewById(R.id.confirm_button).performClick();
        await(() -> votes.viewList.isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // That removes only my vote from my list. myVotes is empty, but the view itself still
        // answers 200.
        assertEquals(0, myVotes().size());
        assertEquals(200, call(server, "GET", "/view/" + theirs).get("_status").getAsInt());
    }

    // ---- vote detail, poll detail ----

    @Test
    public void choosingAnOptionIsStoredOnce_theBarsShowTheNewPercentages_asTheListDoes() {
        String viewId = createView(other, "谁会夺冠?");
        vote(other, viewId, 0);
        vote(user(server, "13900000013", "路人"), viewId, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteInfoActivity.class).putExtra("view", view(viewId));
        VoteInfoActivity info = Robolectric.buildActivity(VoteInfoActivity.class, intent).setup().get();
        // Choosing the first option makes the count 2 to 1, so the bars read 2/3 → 67% and 1/3 →
        // 33%, and the top bar's layout weight is that same 67.
        info.findViewById(R.id.txt_first).performClick();
        await(() -> info.resultLayout.getVisibility() == View.VISIBLE);
        // The choice buttons hide once the result shows.
        assertEquals(View.GONE, info.voteLayout.getVisibility());
        assertEquals("67%", text(info.resultLayout, R.id.txt_option1_percent));
        assertEquals("33%", text(info.resultLayout, R.id.txt_option2_percent));
        assertEquals(67f, ((LinearLayout.LayoutParams) info.firstBarTop.getLayoutParams()).weight, 0f);

        Viewdetails stored = view(viewId);
        // The server stored the vote once: the first count is 2 and my option is 0.
        assertEquals(2, stored.getOptionFirstCount());
        assertEquals(0, stored.getOption());
        ArrayList<Viewdetails> rows = new ArrayList<>();
        rows.add(stored);
        // Given the stored row, the list adapter must round the same way, to 67% and 33%.
        View row = new VotesAdapter(info, rows).getView(0, null, new LinearLayout(info));
        assertEquals("67%", text(row, R.id.tv_first_percent));
        assertEquals("33%", text(row, R.id.tv_last_percent));
    }

    @Test
    public void pollDetailOpensTheEditorForThatView_whichSavesTheNewText() {
        String viewId = createView(me, "旧的文字");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PollInfoActivity.class).putExtra("view", view(viewId));
        PollInfoActivity poll = Robolectric.buildActivity(PollInfoActivity.class, intent).setup().get();
        poll.findViewById(R.id.text_mine_editpollinfo_name).performClick();
        Intent edit = shadowOf(poll).getNextStartedActivity();
        // The editor is opened with the viewId as an int extra.
        assertEquals(Integer.parseInt(viewId), edit.getIntExtra("viewId", 0));

        EditpollMsgActivity editor = Robolectric.buildActivity(EditpollMsgActivity.class, edit).setup().get();
        // The editor loads the current title itself, so the test waits for it.
        await(() -> editor.titleEdit.getText().toString().equals("旧的文字"));
        // A title that is only a space is refused like an empty one.
        editor.titleEdit.setText(" ");
        editor.findViewById(R.id.editpoll_save).performClick();
        assertEquals("请输入投票文字", ShadowToast.getTextOfLatestToast());
        editor.titleEdit.setText("新的文字");
        editor.findViewById(R.id.editpoll_save).performClick();
        await(editor::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server now holds the new title.
        assertEquals("新的文字", view(viewId).getTitle());

        // The back control closes the poll screen.
        poll.findViewById(R.id.text_mine_pollinfo_back).performClick();
        assertTrue(poll.isFinishing());
    }
}
