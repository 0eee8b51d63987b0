/*
 * Robolectric tests of the home screen's live lists and the schedule editor, built on HomeTest's
 * helpers that seed users and lives, sign in, find rows and drive lists. They cover paging,
 * pull-to-refresh and opening a live in Recommend; row reuse in LiveCommonAdapter; and subscribing
 * to and opening upcoming lives in the Recommed fragment. They also cover saving and refusals in
 * EditMyScheduleActivity. Server state is read back with GET /live/{id} as a given reader.
 */
package tv.taldalin.sport.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.fragment.live.LiveCommonAdapter;
import tv.taldalin.sport.fragment.live.Recommend;
import tv.taldalin.sport.fragment.schedule.EditMyScheduleActivity;
import tv.taldalin.sport.fragment.schedule.Recommed;

public class HomeLivesTest extends HomeTest {

    /**
     * Trims the text, so padding spaces in a row's labels do not affect the comparisons.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    /**
     * The reader's id goes as userId, so per-reader fields such as subscribe state match what that
     * user's screen would get.
     */
    private JsonObject liveAs(JsonObject reader, String liveId) throws Exception {
        return call("GET", "/live/" + liveId, "userId", s(reader, "userId"));
    }

    @Test
    public void recommendListsLivesPagesRefreshesAndOpensOne() throws Exception {
        JsonObject me = user("13700000001"), other = user("13700000002");
        // Eleven lives, one more than the first load shows, so the last one only arrives once the
        // list is scrolled to its end.
        for (int i = 0; i < 11; i++) live(other, "直播" + i, 1, 0);
        signInApp(me);
        Recommend recommend = Robolectric.buildActivity(Recommend.class).setup().get();
        RecyclerView list = (RecyclerView) recommend.findViewById(R.id.listView);
        await(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        // Scrolling to the end adds one item, the eleventh live.
        await(() -> list.getAdapter().getItemCount() == 12);

        String fresh = s(live(other, "新开的直播", 1, 0), "liveId");
        pull((SwipeRefreshLayout) recommend.findViewById(R.id.srl_live_new));
        // The pull reloads from the start: back to 11 items with the live made last at the top, so
        // a refresh replaces the rows rather than appending to them.
        await(() -> list.getAdapter().getItemCount() == 11 && "新开的直播".equals(text(row(list, 0), R.id.tv_living_title)));

        row(list, 0).performClick();
        Intent intent = shadowOf(recommend).getNextStartedActivity();
        assertEquals("tv.taldalin.sport.activity.WatchLiveActivity", intent.getComponent().getClassName());
        // The started intent carries the tapped Live under "Living"; its id must be the one
        // created last.
        assertEquals(fresh, String.valueOf(((Live) intent.getSerializableExtra("Living")).getLiveId()));
    }

    @Test
    public void aRecycledRowDropsTheLiveLookOfTheRowBefore() {
        // No user is signed in here; the adapter is built by hand over the test's own list, so the
        // test controls what each bind sees.
        Recommend recommend = Robolectric.buildActivity(Recommend.class).setup().get();
        RecyclerView list = (RecyclerView) recommend.findViewById(R.id.listView);
        List<Live> lives = new ArrayList<>();
        LiveCommonAdapter adapter = new LiveCommonAdapter(recommend, lives, recommend);
        // One holder is bound twice to different lives, as RecyclerView does when it reuses a row.
        LiveCommonAdapter.ViewHolder holder = adapter.createHolder(list, 1);
        Live live = new Live();
        live.setState(1);
        lives.add(live);
        adapter.bindItem(holder, 0);
        assertEquals("正在直播", text(holder.itemView, R.id.tv_living_status));

        Live reserved = new Live();
        reserved.setState(0);
        lives.set(0, reserved);
        // Binding a live with state 0 into a holder that showed one with state 1 must clear the
        // status text, show the subtitle and restore wrap-content height. Any of these left over
        // from the first bind fails the test.
        adapter.bindItem(holder, 0);
        assertEquals("", text(holder.itemView, R.id.tv_living_status));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_living_subTitle).getVisibility());
        assertEquals(RecyclerView.LayoutParams.WRAP_CONTENT, holder.itemView.getLayoutParams().height);
    }

    @Test
    public void upcomingLivesAreSubscribedUnsubscribedAndOpened() throws Exception {
        JsonObject me = user("13700000011"), other = user("13700000012");
        // One hour ahead; theirs starts a minute after mine, so mine is row 0 and theirs row 1.
        long later = System.currentTimeMillis() + 3600_000;
        String mine = s(live(me, "我的预告", 0, later), "liveId");
        String theirs = s(live(other, "明晚决赛", 0, later + 60_000), "liveId");
        signInApp(me);
        FragmentActivity home = host(new Recommed());
        RecyclerView list = home.findViewById(R.id.recyclerview_list);
        await(() -> list.getAdapter().getItemCount() == 3);

        assertEquals("预热", text(row(list, 1), R.id.tv_Live_Book));
        assertEquals("0", text(row(list, 1), R.id.tv_Schedule_Lovecounts));
        // The count and the label change at once on the tap; the server's count follows later,
        // hence the await.
        row(list, 1).findViewById(R.id.tv_Live_Book).performClick();
        assertEquals("1", text(row(list, 1), R.id.tv_Schedule_Lovecounts));
        assertEquals("已预热", text(row(list, 1), R.id.tv_Live_Book));
        await(() -> uncheckedSubscribes(me, theirs) == 1);

        // A second tap takes the subscription back, both on screen and on the server.
        row(list, 1).findViewById(R.id.tv_Live_Book).performClick();
        assertEquals("0", text(row(list, 1), R.id.tv_Schedule_Lovecounts));
        await(() -> uncheckedSubscribes(me, theirs) == 0);

        row(list, 1).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals("tv.taldalin.sport.activity.ScheduleLiveInfoActivity", info.getComponent().getClassName());
        assertEquals(theirs, String.valueOf(((Live) info.getSerializableExtra("live")).getLiveId()));

        // On the reader's own live the button reads "编辑" and opens EditMyScheduleActivity with
        // that live instead of subscribing.
        assertEquals("编辑", text(row(list, 0), R.id.tv_Live_Book));
        row(list, 0).findViewById(R.id.tv_Live_Book).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(EditMyScheduleActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(mine, String.valueOf(((Live) edit.getSerializableExtra("live")).getLiveId()));
    }

    /**
     * Turns the checked exception of liveAs into an AssertionError, so the method can be called
     * from a lambda and a failed request still fails the test.
     */
    private int uncheckedSubscribes(JsonObject reader, String liveId) {
        try {
            return liveAs(reader, liveId).get("subscibes").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the Live from the server's JSON with Gson and passes it under "live", so the editor
     * starts from the stored values.
     */
    private EditMyScheduleActivity edit(JsonObject reader, String liveId) throws Exception {
        Live live = new Gson().fromJson(liveAs(reader, liveId), Live.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMyScheduleActivity.class).putExtra("live", live);
        return Robolectric.buildActivity(EditMyScheduleActivity.class, intent).setup().get();
    }

    @Test
    public void aScheduledLiveIsEditedAndSaved() throws Exception {
        JsonObject me = user("13700000021");
        String liveId = s(live(me, "旧标题", 0, System.currentTimeMillis() + 3600_000), "liveId");
        signInApp(me);
        EditMyScheduleActivity screen = edit(me, liveId);
        EditText title = (EditText) screen.findViewById(R.id.et_edit_schedule_title);
        assertEquals("旧标题", title.getText().toString());
        title.setText("新标题");
        ((EditText) screen.findViewById(R.id.et_edit_schedule_describe)).setText("两队首发");
        ((EditText) screen.findViewById(R.id.et_edit_schedule_addr)).setText("工人体育场");

        Calendar when = Calendar.getInstance();
        // June 1 next year at 20:30:00, so always in the future. The pickers set only date, hour
        // and minute, so the milliseconds are zeroed for the exact comparison with reserved below.
        when.set(when.get(Calendar.YEAR) + 1, Calendar.JUNE, 1, 20, 30, 0);
        when.set(Calendar.MILLISECOND, 0);
        // The time view opens a date dialog whose positive button leads to the time dialog.
        // settle(0) runs the pending work in between, so the latest dialog is the next one
        // expected.
        screen.findViewById(R.id.tv_edit_schedule_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), Calendar.JUNE, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);

        screen.findViewById(R.id.tv_edit_schedule_save).performClick();
        await(screen::isFinishing);
        JsonObject saved = liveAs(me, liveId);
        assertEquals("新标题", s(saved, "title"));
        assertEquals("两队首发", s(saved, "describe"));
        assertEquals("工人体育场", s(saved, "addr"));
        assertEquals(when.getTimeInMillis(), saved.get("reserved").getAsLong());
    }

    @Test
    public void aLiveIsNotSavedWithoutATitleWithAPastTimeOrByAnother() throws Exception {
        JsonObject me = user("13700000031"), other = user("13700000032");
        // Mine started a minute ago, theirs starts in an hour.
        String mine = s(live(me, "我的", 0, System.currentTimeMillis() - 60_000), "liveId");
        String theirs = s(live(other, "别人的", 0, System.currentTimeMillis() + 3600_000), "liveId");
        signInApp(me);

        EditMyScheduleActivity screen = edit(me, mine);
        // Saving unchanged fails on the past start time.
        screen.findViewById(R.id.tv_edit_schedule_save).performClick();
        assertEquals("开播时间要晚于现在", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_edit_schedule_title)).setText("  ");
        screen.findViewById(R.id.tv_edit_schedule_save).performClick();
        // The title is blank after trimming, and its toast appears although the time is still
        // past, so the title is checked before the time.
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The editor for other's live is opened by me; the save reaches the server, which refuses
        // it, and the title stays as other wrote it.
        EditMyScheduleActivity foreign = edit(me, theirs);
        ((EditText) foreign.findViewById(R.id.et_edit_schedule_title)).setText("改别人的");
        foreign.findViewById(R.id.tv_edit_schedule_save).performClick();
        await(() -> "不是你的直播".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(foreign.isFinishing());
        assertEquals("别人的", s(liveAs(other, theirs), "title"));
    }
}
