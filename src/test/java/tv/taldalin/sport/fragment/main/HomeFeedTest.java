/*
 * Exercises the home feed screens against the test server. It covers the hot feed with its
 * carousel, paging and pull-to-refresh, voting on an item, inline and full-screen video playback,
 * and the newest feed with live items and deleting one's own post. HomeTest helpers create users,
 * votes and lives, host a fragment, scroll, pull and read rows. Data is seeded on the server
 * before signInApp and hosting, so the first load already sees it.
 */
package tv.taldalin.sport.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.mediaplayer.FullVideoActivity;
import tv.taldalin.sport.mediaplayer.MediaHelp;
import tv.taldalin.sport.mediaplayer.VideoSuperPlayer;

public class HomeFeedTest extends HomeTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the control with this label on a player's control bar. */
    private static void tap(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                child.performClick();
                return;
            }
            if (child instanceof ViewGroup) {
                tap((ViewGroup) child, label);
            }
        }
    }

    @Test
    public void theHotFeedLoadsPagesRefreshesAndItsCarouselOpensRecommend() throws Exception {
        JsonObject me = user("13900000001"), other = user("13900000002");
        // Twelve votes are made, and only the first two carry an image URL; the test then expects
        // exactly two carousel pages.
        for (int i = 0; i < 12; i++) {
            if (i < 2) view(other, "话题" + i, "img", server.url() + "/files/pic" + i + ".png");
            else view(other, "话题" + i);
        }
        signInApp(me);
        FragmentActivity home = host(new FragmentMain());
        await(() -> home.findViewById(R.id.lv) != null);
        RecyclerView list = home.findViewById(R.id.lv);
        await(() -> list.getAdapter().getItemCount() == 12 && home.findViewById(R.id.lb_image) != null
                && ((ViewPager) home.findViewById(R.id.lb_image)).getAdapter().getCount() == 2);
        ViewPager carousel = home.findViewById(R.id.lb_image);

        // One scroll loads another page and the count goes from 12 to 14. The second scroll finds
        // nothing new, and row 13 shows the all-loaded text.
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 14);
        scrollToEnd(list);
        await(() -> "已加载全部".equals(text(row(list, 13), R.id.loading_text)));

        // A vote made after loading shows only after refresh. Refresh resets the list to a first
        // page of 12, with the new vote at row 1.
        view(other, "新话题");
        pull((SwipeRefreshLayout) home.findViewById(R.id.swipe_c));
        await(() -> list.getAdapter().getItemCount() == 12 && "新话题".equals(text(row(list, 1), R.id.tv_title)));

        // The first carousel page opens the Recommend screen, which is checked by class name.
        carousel.getChildAt(0).performClick();
        assertEquals("tv.taldalin.sport.fragment.live.Recommend",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVoteIsStoredAndCountedOnceAndASecondVoteIsRefused() throws Exception {
        JsonObject me = user("13900000011"), other = user("13900000012");
        String viewId = s(view(other, "主队会赢吗"), "viewId");
        signInApp(me);
        FragmentActivity home = host(new HotItemFragment());
        RecyclerView list = home.findViewById(R.id.lv);
        await(() -> list.getAdapter().getItemCount() == 3);
        // Before voting the option container is shown. A tap on the left option switches the row
        // to the result view, at 100% because it is the only vote.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ll_result_result_container).getVisibility());

        row(list, 1).findViewById(R.id.tv_left_option).performClick();
        await(() -> row(list, 1).findViewById(R.id.rl_result_container).getVisibility() == View.VISIBLE);
        assertEquals("100%", text(row(list, 1), R.id.tv_first_percent));
        assertEquals(1, call("GET", "/view/" + viewId).get("optionFirstCount").getAsInt());

        row(list, 1).findViewById(R.id.tv_right_option).performClick();
        // Gives the second tap time to send anything. The stored counts stay 1 and 0 and the row
        // keeps 100%, so a second vote changes nothing.
        settle(600);
        JsonObject stored = call("GET", "/view/" + viewId);
        assertEquals(1, stored.get("optionFirstCount").getAsInt());
        assertEquals(0, stored.get("optionLastCount").getAsInt());
        assertEquals("100%", text(row(list, 1), R.id.tv_first_percent));
    }

    @Test
    public void aFeedVideoPlaysInlineGoesFullScreenAndResumesWhereItWas() throws Exception {
        JsonObject me = user("13900000021"), other = user("13900000022");
        String video = server.url() + "/files/goal.mp4";
        view(other, "精彩进球", "type", "3", "videoPath", video);
        // Registers a 60-second file for the URL so the shadow media player can prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        signInApp(me);
        FragmentActivity home = host(new HotItemFragment());
        home.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RecyclerView list = home.findViewById(R.id.lv);
        await(() -> list.getAdapter().getItemCount() == 3);

        row(list, 1).findViewById(R.id.iv_play_button).performClick();
        VideoSuperPlayer inline = row(list, 1).findViewById(R.id.vp_video_player);
        assertEquals(View.VISIBLE, inline.getVisibility());
        // Advances 5 seconds of playback; the inline position must then be at least 5000 ms.
        idleFor(5000);
        assertTrue(MediaHelp.getPlayer().isPlaying());
        int at = inline.getCurrentPosition();
        assertTrue(at >= 5000);

        tap(inline, "全屏");
        // Full screen is started for a result, with the item's Viewdetails under video and the
        // current position, so playback continues from there.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(FullVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video, ((Viewdetails) intent.getSerializableExtra("video")).getVideoPath());
        assertEquals(at, intent.getIntExtra("position", -1));

        FullVideoActivity full = Robolectric.buildActivity(FullVideoActivity.class, intent).setup().get();
        VideoSuperPlayer big = full.findViewById(R.id.video_player);
        idleFor(3000);
        int left = big.getCurrentPosition();
        // Three more seconds on the big player must put it at least 3000 ms past the position it
        // was handed.
        assertTrue(left >= at + 3000);

        tap(big, "退出全屏");
        assertTrue(full.isFinishing());
        idleFor(1000);
        assertTrue(MediaHelp.getPlayer().isPlaying());
        // After full screen closes, the inline player resumes at or beyond where the big one
        // stopped. The message shows both positions on failure.
        assertTrue(inline.getCurrentPosition() + " < " + left, inline.getCurrentPosition() >= left);
    }

    @Test
    public void theNewestFeedPagesOpensLivesByStateAndDeletesOnesOwnItem() throws Exception {
        JsonObject me = user("13900000031"), other = user("13900000032");
        // Thirteen items are seeded: ten from the other user, one own vote and two lives. The
        // first page shows 11 and the second brings the count to 14.
        for (int i = 0; i < 10; i++) view(other, "动态" + i);
        String mine = s(view(me, "我的投票"), "viewId");
        String onAir = s(live(other, "直播中", 1, 0), "liveId");
        String ended = s(live(other, "已结束", 1, 0), "liveId");
        // The owner sets the second live to state 2. The list then opens it as a playback, while
        // the first, still live, opens the watch screen.
        call("PUT", "/live/" + ended, "userId", s(other, "userId"), "accessToken", token(other), "state", "2");
        signInApp(me);
        NewItemFragment newest = new NewItemFragment();
        FragmentActivity home = host(newest);
        RecyclerView list = home.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 14);

        String[][] opens = {{"直播中", onAir, "WatchLiveActivity"}, {"已结束", ended, "PlayBackActivity"}};
        for (String[] open : opens) {
            // Rows are addressed by the item's index in the fragment's viewDetails list.
            row(list, indexOf(newest, open[0])).performClick();
            await(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals("tv.taldalin.sport.activity." + open[2], intent.getComponent().getClassName());
            assertEquals(open[1], String.valueOf(((Live) intent.getSerializableExtra("Living")).getLiveId()));
        }

        // The delete tag shows only on items the signed-in user made.
        assertEquals(View.GONE, row(list, indexOf(newest, "动态0")).findViewById(R.id.text_delete_tag).getVisibility());
        View own = row(list, indexOf(newest, "我的投票")).findViewById(R.id.text_delete_tag);
        assertEquals(View.VISIBLE, own.getVisibility());
        own.performClick();
        // Confirms in the SweetAlert dialog. Success drops the item from the list, and the server
        // then answers 404 for it.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, indexOf(newest, "我的投票"));
        assertEquals("404", s(call("GET", "/view/" + mine), "responseCode"));
    }

    /**
     * Returns -1 when no item has the title, which the delete check relies on.
     */
    private static int indexOf(NewItemFragment newest, String title) {
        for (int i = 0; i < newest.viewDetails.size(); i++) {
            if (title.equals(newest.viewDetails.get(i).getTitle())) return i;
        }
        return -1;
    }
}
