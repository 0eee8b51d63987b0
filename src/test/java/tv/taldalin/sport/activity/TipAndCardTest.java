/*
 * Drives the tipping, end-of-live card and user card screens under Robolectric against the test
 * server, and checks both what the screens show and what the server stored. seed builds a host, a
 * signed-in viewer and a live whose chat room holds both users. It then registers this object on
 * EventBus, so onEvent collects chat messages into heard and onEventMainThread keeps the last live
 * event text in said. Tests open screens with Robolectric.buildActivity, follow each launch
 * through next, and use await until the server or the UI catches up. stop unregisters the object
 * and tears down the live screen when a test opened one.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.beecloud.BCPay;
import cn.pedant.SweetAlert.SweetAlertDialog;
import de.greenrobot.event.EventBus;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.dialog.LiveFinAudience;
import tv.taldalin.sport.activity.dialog.PayFinish;
import tv.taldalin.sport.activity.dialog.PayMethod;
import tv.taldalin.sport.activity.dialog.PayOther;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.event.ImTypeMessageEvent;

/** Tipping, the end-of-live card, the user cards. */
public class TipAndCardTest extends AppTest {

    JsonObject host;
    JsonObject viewer;
    Live live;
    final List<AVIMTextMessage> heard = new ArrayList<>();

    /**
     * greenrobot EventBus finds this handler by its name onEvent and calls it on the posting
     * thread. The cast assumes every such event carries a text message.
     */
    public void onEvent(ImTypeMessageEvent event) {
        heard.add((AVIMTextMessage) event.message); // the room's messages; getFrom() is set once the server took one
    }

    @Before
    public void seed() {
        AVIMClient.resetAll();
        host = Watch.user("13500000001");
        viewer = Watch.user("13500000002");
        // Only the viewer is signed into the app. The host exists on the server alone.
        Watch.signInApp(viewer, "1");
        live = Watch.live(host, "足球赛");
        // Another member and the viewer both join the live's chat room, so the room has members
        // for the screens' messages to reach.
        Watch.member("other", live.getLchatroomId());
        Watch.member(Watch.id(viewer), live.getLchatroomId());
        // Registration comes last, after seeding, and stop removes it. @After runs even when a
        // test fails, so the object never stays registered into the next test.
        EventBus.getDefault().register(this);
    }

    String said;

    /**
     * onEventMainThread is the EventBus naming for main-thread delivery. said keeps only the last
     * message, which the guest test reads.
     */
    public void onEventMainThread(tv.taldalin.sport.event.LiveEventMsg msg) {
        said = msg.getMsg();
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        // watch is set only by the live test, so other tests skip this. The steps follow the
        // lifecycle order, so the live screen is destroyed before the next test starts.
        if (watch != null) watch.pause().stop().destroy();
    }

    org.robolectric.android.controller.ActivityController<WatchLiveActivity> watch;

    /**
     * Asserts that from started an activity of the given type, then builds that activity from the
     * very same intent, so its extras reach the next screen as they would on a device. It expects
     * an activity to have been started, because getNextStartedActivity gives null when none was.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Asks the server for the host's profile as the viewer sees it, so isFollow reflects the
     * viewer's relation to the host. Tests call it again whenever they need fresh server state.
     */
    PeopleDetails hostDetails() {
        return new Gson().fromJson(Watch.call("GET", "/user?userId=" + Watch.id(viewer) + "&id=" + Watch.id(host)), PeopleDetails.class);
    }

    /**
     * finished picks the card's mode. false opens it as the tip card that payOther starts from,
     * and true opens the end-of-live card, whose report button the follow test expects to be
     * visible. Watch.reload hands over the live as the server now holds it.
     */
    LiveFinAudience card(boolean finished) {
        Intent intent = new Intent().putExtra("live", Watch.reload(live)).putExtra("person", hostDetails())
                .putExtra("isFinish", finished);
        return Robolectric.buildActivity(LiveFinAudience.class, intent).setup().get();
    }

    /**
     * Counts the viewer's pay rows in direction 0. The tip test reads direction 1 separately, for
     * what the host received.
     */
    static int pays(JsonObject user) {
        return Watch.call("GET", "/pays?payDirection=0&userId=" + Watch.id(user)).getAsJsonArray("pay").size();
    }

    @Test
    public void aTipFromTheLiveIsUnpaidUnlessTheBillingAnswersPaid() {
        // The live screen gets the seeded live under the extra Living.
        watch = Robolectric.buildActivity(WatchLiveActivity.class, new Intent().putExtra("Living", live)).setup();
        WatchLiveActivity screen = watch.get();
        // The money button is pressed only after personDetails has loaded, because the tip card
        // needs the host's details.
        await(() -> screen.personDetails != null);
        screen.findViewById(R.id.im_money).performClick();
        LiveFinAudience tip = next(screen, LiveFinAudience.class);
        tip.findViewById(R.id.one_button).performClick();
        PayMethod pay = next(tip, PayMethod.class);
        pay.findViewById(R.id.zhifubaopay).performClick();
        // The first confirm runs with no billing answer prepared. The test expects the cancel
        // toast, no next screen and no pay row.
        pay.findViewById(R.id.pay_ok).performClick();
        await(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, pays(viewer));

        // BCPay is told to answer SUCCESS from here on. The same confirm then finishes PayMethod
        // and records one payment for the viewer and 100 for the host.
        BCPay.answerNextWith("SUCCESS");
        pay.findViewById(R.id.pay_ok).performClick();
        await(() -> pay.isFinishing());
        assertEquals(1, pays(viewer));
        assertEquals(100, Watch.call("GET", "/pays?payDirection=1&userId=" + Watch.id(host)).getAsJsonArray("pay")
                .get(0).getAsJsonObject().get("money").getAsInt());
        PayFinish done = next(pay, PayFinish.class);
        // The amount is held in cents: 100 / 100 gives the 1.0 that the finish text must contain.
        assertTrue(((TextView) done.findViewById(R.id.etFinish)).getText().toString().contains("1.0"));
        done.findViewById(R.id.okFinish).performClick();
        // Pressing OK on the finish screen must post a chat message of type 3 that carries the
        // donation of 100.
        await(() -> heard.stream().anyMatch(m -> m.getFrom() != null && Integer.valueOf(3).equals(m.getAttrs().get("type"))
                && Integer.valueOf(100).equals(m.getAttrs().get("donation"))));
    }

    @Test
    public void payOtherSendsItsOwnAmountInCentsAndRefusesNone() {
        LiveFinAudience tip = card(false);
        tip.findViewById(R.id.other_button).performClick();
        PayOther other = next(tip, PayOther.class);
        // With the amount field empty, the button starts nothing.
        other.findViewById(R.id.pay_other_method).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
        ((EditText) other.findViewById(R.id.etPayOther)).setText("2.5");
        // An entry of 2.5 reaches PayMethod as the int extra bounty, in cents: 2.5 × 100 = 250.
        other.findViewById(R.id.pay_other_method).performClick();
        Intent method = shadowOf(other).getNextStartedActivity();
        assertEquals(PayMethod.class.getName(), method.getComponent().getClassName());
        assertEquals(250, method.getIntExtra("bounty", 0));
        // PayOther closes itself once it hands off to PayMethod.
        assertTrue(other.isFinishing());
    }

    @Test
    public void theEndOfLiveCardFollowsCollectsReportsAndLinks() {
        // The link is stored without a scheme. The last assertion shows the card adding the http
        // scheme before it opens the link.
        Watch.call("POST", "/updateUser", "userId", Watch.id(host), "accessToken", host.get("accessToken").getAsString(),
                "url", "example.org/club", "title", "俱乐部");
        final List<Intent> broadcasts = new ArrayList<>();
        // The receiver is registered before the card opens, so the collect broadcast cannot be
        // missed.
        LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        broadcasts.add(intent);
                    }
                }, new IntentFilter("android.intent.action.collect.tome"));
        LiveFinAudience card = card(true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.report_button).getVisibility());

        card.findViewById(R.id.follow_button).performClick();
        // The follow is checked on the server, not on the button.
        await(() -> hostDetails().isFollow());

        card.findViewById(R.id.collect_button).performClick();
        await(() -> broadcasts.size() == 1);
        // The live fetched for the viewer now reports collect as true.
        assertTrue(Watch.call("GET", "/live/" + live.getLiveId() + "?userId=" + Watch.id(viewer)).get("collect").getAsBoolean());

        card.findViewById(R.id.report_button).performClick();
        // getRootView climbs from a control inside the latest dialog to its whole layout, where
        // all the report controls are found.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.reason_type).getRootView();
        ((RadioButton) dialog.findViewById(R.id.reason_other)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.report_content)).setText("广告");
        dialog.findViewById(R.id.report_confirm).performClick();
        await(() -> server.complaints().size() == 1);
        Map<String, Object> complaint = server.complaints().get(0);
        assertEquals("广告", complaint.get("complainContent"));
        assertEquals(Watch.id(host), complaint.get("toUserId"));
        assertEquals("2", complaint.get("complainReason"));   // the checked reason's place, 其他

        // The link button appears only after the card has loaded the host's link, so the test
        // waits for it.
        await(() -> card.findViewById(R.id.net_link_button).getVisibility() == View.VISIBLE);
        assertEquals("俱乐部", ((TextView) card.findViewById(R.id.net_link_button)).getText().toString());
        card.findViewById(R.id.net_link_button).performClick();
        assertEquals("http://example.org/club", shadowOf(card).getNextStartedActivity().getDataString());
    }

    @Test
    public void aGuestOnTheCardIsSentBackToLogIn() {
        // Signing the viewer in again with 3 gives the guest case this test is about.
        Watch.signInApp(viewer, "3");
        LiveFinAudience card = card(true);
        card.findViewById(R.id.collect_button).performClick();
        // Instead of collecting, the card posts a live event with the text 1 and closes.
        assertEquals("1", said);
        assertTrue(card.isFinishing());
    }

    /**
     * isFollow false sets the follow button's starting state. liveEventId and chatRoom tie the
     * card to the live, and both the report's toLiveId and the follow message in the room depend
     * on them.
     */
    MasterInfoCardActivity masterCard() {
        Intent intent = new Intent().putExtra("user", hostDetails()).putExtra("isFollow", false).putExtra("isLive", true)
                .putExtra("liveEventId", live.getLiveId()).putExtra("chatRoom", live.getLchatroomId());
        return Robolectric.buildActivity(MasterInfoCardActivity.class, intent).setup().get();
    }

    @Test
    public void theAnchorCardFollowsUnfollowsAndReports() {
        MasterInfoCardActivity card = masterCard();
        TextView follow = (TextView) card.findViewById(R.id.focus_tv);
        follow.performClick();
        // The button text is the only sign in the UI that the follow finished, so the test waits
        // on it before it asks the server.
        await(() -> follow.getText().toString().equals("√ 已关注"));
        assertTrue(hostDetails().isFollow());
        // Following from the anchor card also posts a type 2 message into the live's room.
        await(() -> heard.stream().anyMatch(m -> m.getFrom() != null && Integer.valueOf(2).equals(m.getAttrs().get("type"))));
        follow.performClick();
        await(() -> follow.getText().toString().equals("＋ 关注"));
        assertFalse(hostDetails().isFollow());

        card.findViewById(R.id.report_tv).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.gr_report_reason).getRootView();
        ((RadioButton) dialog.findViewById(R.id.rb_other_reason)).setChecked(true);
        // Choosing the other reason reveals the free-text box.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.complaint_content_dialog_write_opinion).getVisibility());
        ((EditText) dialog.findViewById(R.id.complaint_content_dialog_write_opinion)).setText("辱骂");
        dialog.findViewById(R.id.complaint_content_dialog_jubao_text).performClick();
        await(() -> server.complaints().size() == 1);
        // toLiveId is sent as text, which is why the expected value is concatenated onto an empty
        // string.
        assertEquals("" + live.getLiveId(), server.complaints().get(0).get("toLiveId"));
        assertEquals("辱骂", server.complaints().get(0).get("complainContent"));
        assertEquals("2", server.complaints().get(0).get("complainReason"));
    }

    @Test
    public void theUserCardFollowsUnfollowsAndReports() {
        SimpleInfoCardActivity card = Robolectric.buildActivity(SimpleInfoCardActivity.class,
                new Intent().putExtra("user", hostDetails())).setup().get();
        TextView follow = (TextView) card.findViewById(R.id.follow_button);
        follow.performClick();
        await(() -> follow.getText().toString().equals("√ 已关注"));
        assertTrue(hostDetails().isFollow());
        follow.performClick();
        await(() -> follow.getText().toString().equals("＋ 关注"));
        assertFalse(hostDetails().isFollow());

        card.findViewById(R.id.complain_info).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.complain_group).getRootView();
        ((RadioButton) dialog.findViewById(R.id.complain_ad_button)).setChecked(true);
        // The advertising reason is sent as complainReason 1, with the host as toUserId.
        dialog.findViewById(R.id.complain_action_button).performClick();
        await(() -> server.complaints().size() == 1);
        assertEquals(Watch.id(host), server.complaints().get(0).get("toUserId"));
        assertEquals("1", server.complaints().get(0).get("complainReason"));
    }

    @Test
    public void aGuestOnAUserCardIsSentToLogin() {
        // The guest case again, this time on the anchor card and the user card.
        Watch.signInApp(viewer, "3");
        MasterInfoCardActivity master = masterCard();
        master.findViewById(R.id.focus_tv).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // For a guest, the follow raises a SweetAlert prompt. Confirming it opens LoginActivity,
        // and the follow never reaches the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
        assertFalse(hostDetails().isFollow());

        SimpleInfoCardActivity simple = Robolectric.buildActivity(SimpleInfoCardActivity.class,
                new Intent().putExtra("user", hostDetails())).setup().get();
        simple.findViewById(R.id.complain_info).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(simple).getNextStartedActivity().getComponent().getClassName());
        // The user card's report takes the same route to login, so no complaint is stored.
        assertEquals(0, server.complaints().size());
    }
}
