/*
 * Drives the me tab, the ActivityMe profile page with its my-lives and collections tabs, and the
 * MyLiveActivity screen against the replacement server. Each test seeds users, lives and events
 * through MeSeed and builds the screen under Robolectric. It waits with await until the server's
 * answers reach the views, then presses views and checks the intents started, the dialogs shown
 * and what the server holds afterwards. Deletions and uncollects go through a SweetAlert
 * confirmation, so confirmLatestSweetAlert must run after the press that opens it.
 */
package tv.taldalin.sport.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.taldalin.sport.fragment.me.MeSeed.next;
import static tv.taldalin.sport.fragment.me.MeSeed.row;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.AttentionAndFansActivity;
import tv.taldalin.sport.activity.CreateShowActivity;
import tv.taldalin.sport.activity.EditInfoActivity;
import tv.taldalin.sport.activity.LiveTopicInfoActivity;
import tv.taldalin.sport.activity.LoginActivity;
import tv.taldalin.sport.activity.MyVotesActivity;
import tv.taldalin.sport.activity.PlayBackActivity;
import tv.taldalin.sport.activity.PlayBackLiveInfoActivity;
import tv.taldalin.sport.activity.ScheduleLiveInfoActivity;
import tv.taldalin.sport.activity.SettingActivity;
import tv.taldalin.sport.activity.ShowInfoActivity;
import tv.taldalin.sport.activity.ShowLiveActivity;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.fragment.money.MoneyInfoActivity;

public class MeTest extends AppTest {
    private MeSeed seed;
    private String[] me, other;

    @Before
    public void users() {
        // Two users per test: me is signed in through the prefs, and other owns the lives and
        // events that me collects.
        seed = new MeSeed(server);
        me = seed.user("13900000001", "小明", "天天运动");
        other = seed.user("13900000002", "老王", "");
        MeSeed.login(me);
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        // A one-slot array holds the result, since the lambda may only capture effectively final
        // variables; if several fragments match, the last one wins.
        Object[] found = new Object[1];
        await(() -> {
            // getFragments may be null before any fragment is added, and a fragment counts only
            // once its view exists, so callers can read views from it at once.
            if (host.getSupportFragmentManager().getFragments() != null) {
                for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static void confirmLatestSweetAlert(String title) {
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The title is checked first, so a wrong dialog fails here instead of being confirmed.
        assertEquals(title, ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private ActivityMe profile() {
        // Seeds stale prefs that the server's answer should replace: the nickname is later checked
        // against the server's value, while a liveCounts of 3 appears in the first tab title.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("nickName", "旧名字").putString("liveCounts", "3").commit();
        return Robolectric.buildActivity(ActivityMe.class).setup().get();
    }

    @Test
    public void meTabShowsTheServersProfileAndOpensItsScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentMe tab = new FragmentMe();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // Waiting for the server's nickname means the profile answer has been bound before the
        // sign is read.
        await(() -> text(tab.getView(), R.id.nickname_view).equals("小明"));
        assertEquals("天天运动", text(tab.getView(), R.id.sign_view));

        tab.getView().findViewById(R.id.avatar_view).performClick();
        // Each press starts one activity, and next consumes it, so the following press is checked
        // against its own intent.
        assertEquals(EditInfoActivity.class.getName(), next(host).getComponent().getClassName());
        tab.getView().findViewById(R.id.sitting_button).performClick();
        assertEquals(SettingActivity.class.getName(), next(host).getComponent().getClassName());
        tab.getView().findViewById(R.id.live_image).performClick();
        Intent lives = next(host);
        assertEquals(MyLiveActivity.class.getName(), lives.getComponent().getClassName());
        assertEquals(me[0], lives.getStringExtra("userId"));
        assertTrue(lives.getBooleanExtra("isMine", false));
        tab.getView().findViewById(R.id.votes_image).performClick();
        Intent votes = next(host);
        assertEquals(MyVotesActivity.class.getName(), votes.getComponent().getClassName());
        assertEquals(me[0], votes.getStringExtra("userId"));
    }

    @Test
    public void profilePageShowsTheServersHeaderAndOpensItsButtons() {
        ActivityMe page = profile();
        await(() -> text(page.getWindow().getDecorView(), R.id.nickname).equals("小明"));
        assertEquals("天天运动", text(page.getWindow().getDecorView(), R.id.sign));
        ViewPager pager = (ViewPager) page.findViewById(R.id.vp_viewpager);
        // The count 3 comes from the liveCounts that profile() put in the prefs.
        assertEquals("我的直播(3)", pager.getAdapter().getPageTitle(0));
        assertEquals("我的收藏", pager.getAdapter().getPageTitle(1));

        // The follow button opens the list with queryType 1 and the fans button with 0; both use
        // personType 0.
        int[][] buttons = {{R.id.follow_count, 1}, {R.id.fans_count, 0}};
        for (int[] b : buttons) {
            page.findViewById(b[0]).performClick();
            Intent i = next(page);
            assertEquals(AttentionAndFansActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(0, i.getIntExtra("personType", -1));
            assertEquals(b[1], i.getIntExtra("queryType", -1));
        }
        Object[][] screens = {{R.id.settings_button, SettingActivity.class}, {R.id.money_view, MoneyInfoActivity.class},
                {R.id.avatar, EditInfoActivity.class}};
        for (Object[] s : screens) {
            page.findViewById((Integer) s[0]).performClick();
            assertEquals(((Class<?>) s[1]).getName(), next(page).getComponent().getClassName());
        }
    }

    @Test
    public void signingInGivesTheProfileItsFollowFanAndLiveCounts() {
        // Three fans follow me, and me follows back the first two, so the page must show 2 follows
        // and 3 fans.
        for (int i = 0; i < 3; i++) {
            String[] fan = seed.user("1390000010" + i, "粉丝" + i, "");
            seed.call("POST", "/follow", "userId", fan[0], "accessToken", fan[1], "toUserId", me[0]);
            if (i < 2) seed.call("POST", "/follow", "userId", me[0], "accessToken", me[1], "toUserId", fan[0]);
        }
        // One replay live gives the count 1 in the first tab title.
        seed.live(me, 2, "回放");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        // The page is read below without waiting, so the counts must already be stored once the
        // sign-in screen has finished.
        await(login::isFinishing);
        ActivityMe page = Robolectric.buildActivity(ActivityMe.class).setup().get();
        assertEquals("2\n关注", text(page.getWindow().getDecorView(), R.id.follow_count));
        assertEquals("3\n粉丝", text(page.getWindow().getDecorView(), R.id.fans_count));
        assertEquals("我的直播(1)", ((ViewPager) page.findViewById(R.id.vp_viewpager)).getAdapter().getPageTitle(0));
    }

    @Test
    public void collectionsTabOpensTheScreenEachStateNeeds() {
        // Each state is paired with the screen a collected item opens: 1, 2 and 0 are lives, and
        // negative states are events.
        Object[][] byState = {{1, ShowLiveActivity.class}, {2, PlayBackLiveInfoActivity.class}, {0, ScheduleLiveInfoActivity.class},
                {-2, ShowInfoActivity.class}, {-1, LiveTopicInfoActivity.class}, {-3, ShowInfoActivity.class}};
        for (Object[] s : byState) {
            int state = (Integer) s[0];
            // A negative state s is made as an event of type -s, so -3 gives type 3; other states
            // become lives with that state. Both are collected by their returned id.
            seed.collect(me, state < 0 ? seed.event(other, -state, "节目" + state) : seed.live(other, state, "直播" + state));
        }
        ActivityMe page = profile();
        ((ViewPager) page.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        // The collections tab is the pager's second page; fragment waits until it has a view.
        Collection tab = fragment(page, Collection.class);
        // All six items must be loaded before any row is pressed.
        await(() -> tab.liveList.size() == byState.length);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.collection_recycler);
        for (int p = 0; p < byState.length; p++) {
            row(list, p).performClick();
            Intent i = next(page);
            Class<?> want = (Class<?>) byState[byState.length - 1 - p][1];   // newest collection first
            assertEquals(want.getName(), i.getComponent().getClassName());
            // The live travels under the key Living for ShowLiveActivity and under live for every
            // other screen; its id must match the row pressed.
            assertEquals(tab.liveList.get(p).getLiveId(), ((Live) i.getSerializableExtra(want == ShowLiveActivity.class ? "Living" : "live")).getLiveId());
        }
    }

    @Test
    public void uncollectingAsksThenLeavesTheServerAndTheList() {
        int replay = seed.live(other, 2, "回放");
        int topic = seed.event(other, 1, "话题");
        int scheduled = seed.live(other, 0, "预告");
        for (int id : new int[]{replay, topic, scheduled}) seed.collect(me, id);
        ActivityMe page = profile();
        ((ViewPager) page.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        Collection tab = fragment(page, Collection.class);
        await(() -> tab.liveList.size() == 3);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.collection_recycler);
        // Each round removes the top row. left counts what should remain on the server and in the
        // list: 2, then 1, then 0.
        for (int left = 2; left >= 0; left--) {
            // The title is read before the press because the confirmation quotes it.
            String title = tab.liveList.get(0).getTitle();
            row(list, 0).performLongClick();
            confirmLatestSweetAlert("取消收藏 " + title + " 吗?");
            final int n = left;
            await(() -> tab.liveList.size() == n);
            assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
            // The server's collection query must shrink by one each round, so the uncollect
            // reached the server and not only the list.
            assertEquals(n, seed.call("GET", "/lives", "userId", me[0], "publisherId", me[0], "liveState", "3", "liveSort", "3")
                    .getAsJsonArray("lives").size());
        }
    }

    @Test
    public void myLivesTabDeletesAfterAskingAndTakesNewShows() {
        int living = seed.live(me, 1, "直播中");
        int replay = seed.live(me, 2, "回放一");
        seed.live(me, 2, "回放二");
        ActivityMe page = profile();
        MyLive tab = fragment(page, MyLive.class);
        await(() -> tab.lives.size() == 3);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.empty_view);
        assertEquals(5, list.getAdapter().getItemCount());     // header, three lives, footer
        // The living show comes first, ahead of both replays.
        assertEquals(living, tab.lives.get(0).getLiveId());

        // Position 0 is the header row, which carries the create button.
        row(list, 0).findViewById(R.id.butCreate).performClick();
        assertEquals(CreateShowActivity.class.getName(), next(page).getComponent().getClassName());

        int at = tab.lives.get(1).getLiveId() == replay ? 2 : 3;   // the row of "回放一" (rows start after the header)
        row(list, at).performLongClick();
        confirmLatestSweetAlert("确定删除吗?");
        await(() -> tab.lives.size() == 2);
        // A deleted live stays on the server with state 5, and the living one is left untouched.
        assertEquals(5, seed.state(replay));
        assertEquals(1, seed.state(living));
        for (Live l : tab.lives) assertFalse(l.getLiveId() == replay);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        Live show = new Live();
        show.setLiveId(99);
        show.setTitle("新节目");
        // A createshow_success broadcast carrying a new Live must put it at the top of the list
        // without a reload.
        LocalBroadcastManager.getInstance(page).sendBroadcast(
                new Intent("android.intent.action.createshow_success").putExtra("newShow", show));
        await(() -> "新节目".equals(tab.lives.get(0).getTitle()));
    }

    @Test
    public void myLivesScreenPagesOpensAReplayAndDeletes() {
        int oldest = seed.live(me, 2, "回放0");
        // Twelve replays make two pages: the first load brings 10, and doMore brings the last 2.
        for (int i = 1; i < 12; i++) seed.live(me, 2, "回放" + i);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyLiveActivity.class)
                .putExtra("userId", me[0]).putExtra("isMine", true);
        MyLiveActivity screen = Robolectric.buildActivity(MyLiveActivity.class, open).setup().get();
        await(() -> screen.liveList.size() == 10);
        screen.listView.doMore();
        await(() -> screen.liveList.size() == 12);

        // Position 1 is the first live because the list has a header at 0, so the intent must
        // carry liveList.get(0).
        screen.listView.performItemClick(null, 1, 0);
        Intent replay = next(screen);
        assertEquals(PlayBackActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(screen.liveList.get(0).getLiveId(), ((Live) replay.getSerializableExtra("Living")).getLiveId());

        int doomed = screen.liveList.get(0).getLiveId();
        // The long-click listener is called directly, with the same header offset.
        screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, null, 1, 0);
        confirmLatestSweetAlert("您确定要删除么?");
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the pressed live changes on the server; the oldest replay keeps state 2.
        assertEquals(5, seed.state(doomed));
        assertEquals(2, seed.state(oldest));
        assertFalse(screen.liveList.stream().anyMatch(l -> l.getLiveId() == doomed));
    }
}
