/*
 * Tests the replay detail screen: header and comments, posting, filtered words, thumbs-up,
 * collecting, opening the player, the share popup, commenter cards and the guest path. seed
 * creates a host, a viewer and a live owned by the host, then logs the app in as the viewer with
 * type "1". open builds the screen from the live bean as the viewer sees it and waits for
 * liveInfo. Most checks read the server back through seed to prove an action reached it, not only
 * the screen. Only the collect test registers on EventBus, so only it fills posted.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.Soncriticism;
import tv.taldalin.sport.event.MyCollectEventBus;

public class PlayBackLiveInfoActivityTest extends AppTest {
    private DetailSeed seed;
    /**
     * User arrays from DetailSeed; index 0 is compared with a stored userId, so it holds the user
     * id.
     */
    private String[] host, me;
    private int liveId;
    /**
     * Events from both onEvent handlers in delivery order: live ids from collect events, plain
     * strings from others.
     */
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void seed() {
        seed = new DetailSeed(server);
        host = seed.user("13900000001", "主播");
        me = seed.user("13900000002", "观众");
        liveId = seed.live(host, 2, "昨天的比赛");
        DetailSeed.login(me, "1");
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for collect events; records which live was collected.
     */
    public void onEvent(MyCollectEventBus event) {
        posted.add(event.getLive().getLiveId());
    }

    public void onEvent(String event) {
        posted.add(event);
    }

    private PlayBackLiveInfoActivity open() {
        PlayBackLiveInfoActivity a = DetailSeed.open(PlayBackLiveInfoActivity.class, seed.bean(liveId, me));
        await(() -> a.liveInfo != null);
        return a;
    }

    @Test
    public void theHeaderAndTheCommentsLoad() {
        seed.comment(host, 0, liveId, "第一条");
        PlayBackLiveInfoActivity a = open();
        await(() -> a.criticismList.size() == 1);
        assertEquals("昨天的比赛", ((TextView) a.findViewById(R.id.tv_Live_Title)).getText().toString());
        assertEquals("主播", ((TextView) a.findViewById(R.id.tv_Live_Nick_Name)).getText().toString());
        assertEquals("第一条", ((TextView) DetailSeed.row(a.messageList, 0).findViewById(R.id.tx_content)).getText().toString());
        assertEquals("1", a.audienceText.getText().toString());
    }

    @Test
    public void aCommentIsStoredAndShownAndAnEmptyOneIsRefused() {
        PlayBackLiveInfoActivity a = open();
        // The empty tip appears once the comment load finds nothing, so the first load is done
        // before typing.
        await(() -> a.emptyTipText.getVisibility() == android.view.View.VISIBLE);
        // Whitespace only, which the screen refuses as if nothing were written.
        a.et_Msg.setText("  ");
        a.et_Msg.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> "未写评论，回复失败".equals(ShadowToast.getTextOfLatestToast()));

        a.et_Msg.setText("好看");
        a.et_Msg.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The accepted comment is listed, stored once under the viewer's id, and the field is
        // cleared.
        await(() -> a.criticismList.size() == 1);
        assertEquals("好看", seed.criticism(0, liveId, me, 0).get("criticismContent").getAsString());
        assertEquals(me[0], seed.criticism(0, liveId, me, 0).get("userId").getAsString());
        assertEquals(1, seed.criticisms(0, liveId, me).size());
        assertEquals("", a.et_Msg.getText().toString());
    }

    @Test
    public void aCommentWithAFilteredWordIsRefused() {
        PlayBackLiveInfoActivity a = open();
        // The first filter word with a character in front, so a word inside longer text is caught
        // as well.
        a.et_Msg.setText("来" + tv.taldalin.sport.utils.FilterText.getFilterWords()[0]);
        a.et_Msg.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> "您输入的内容包含敏感词，请修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", a.et_Msg.getText().toString());
        a.et_Msg.setText("好");
        // isNewComment is still true after the refusal and retyping.
        assertTrue(a.isNewComment);
        assertEquals(0, seed.criticisms(0, liveId, me).size());
    }

    @Test
    public void aThumbUpIsStoredOnce() {
        seed.comment(host, 0, liveId, "赞我");
        PlayBackLiveInfoActivity a = open();
        await(() -> a.criticismList.size() == 1);
        DetailSeed.thumbUp(a.messageList, 0, R.id.del_dz);
        // A state of 0 marks the first thumb as applied; the second is refused with a toast, and
        // the server count stays 1.
        await(() -> a.criticismList.get(0).getCriticism().getThumbupState() == 0);
        DetailSeed.thumbUp(a.messageList, 0, R.id.del_dz);
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, seed.criticism(0, liveId, me, 0).get("thumbupCount").getAsInt());
    }

    @Test
    public void collectAndUncollectAreStoredAndPosted() {
        EventBus.getDefault().register(this);
        PlayBackLiveInfoActivity a = open();
        a.findViewById(R.id.iv_Collect).performClick();
        // The flag changes only after the server answers; the server's bean is collected and the
        // posted event carries the live id.
        await(() -> a.isCollected);
        assertTrue(seed.bean(liveId, me).isCollect());
        assertEquals(liveId, posted.get(0));

        // Uncollecting uses another view and posts the string "cancel" instead of a collect event.
        a.findViewById(R.id.iv_Collect_Icon).performClick();
        await(() -> !a.isCollected);
        assertFalse(seed.bean(liveId, me).isCollect());
        assertEquals("cancel", posted.get(1));
    }

    @Test
    public void theCoverOpensThePlayerAndShareItsPopup() {
        PlayBackLiveInfoActivity a = open();
        a.findViewById(R.id.iv_Share_Icon).performClick();
        // Share only shows a popup; the cover click opens the player with this live and finishes
        // this screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        a.findViewById(R.id.img_Cover_Image).performClick();
        Intent play = DetailSeed.next(a);
        assertEquals(PlayBackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(liveId, ((Live) play.getSerializableExtra("Living")).getLiveId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCommentRowOpensTheCommentersCardAndTheAvatarTheHosts() {
        seed.comment(seed.user("13900000003", "路人"), 0, liveId, "路过");
        seed.comment(me, 0, liveId, "我的");
        PlayBackLiveInfoActivity a = open();
        await(() -> a.criticismList.size() == 2);
        // Rows begin after the header views, and the viewer's own comment, added last, is first
        // and opens nothing; the next row is the other user's.
        a.messageList.performItemClick(null, a.messageList.getHeaderViewsCount(), 0);
        assertEquals(null, DetailSeed.next(a));
        a.messageList.performItemClick(null, a.messageList.getHeaderViewsCount() + 1, 0);
        // The card starts asynchronously, unlike the nothing-started check above.
        Intent card = DetailSeed.awaitNext(a);
        assertEquals(MasterInfoCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("路人", ((PeopleDetails) card.getSerializableExtra("user")).getNickName());
        assertEquals("路过", ((Soncriticism) card.getSerializableExtra("reply")).getCriticismContent());

        a.findViewById(R.id.img_Avatar).performClick();
        Intent hostCard = DetailSeed.awaitNext(a);
        assertEquals(MasterInfoCardActivity.class.getName(), hostCard.getComponent().getClassName());
        assertEquals("主播", ((PeopleDetails) hostCard.getSerializableExtra("user")).getNickName());
    }

    @Test
    public void aGuestsCollectGoesToTheLoginScreen() {
        DetailSeed.login(me, "3");
        PlayBackLiveInfoActivity a = open();
        a.findViewById(R.id.iv_Collect).performClick();
        // Confirming the tourist dialog opens login, and the collect never reaches the server.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(LoginActivity.class.getName(), DetailSeed.next(a).getComponent().getClassName());
        assertFalse(seed.bean(liveId, me).isCollect());
    }
}
