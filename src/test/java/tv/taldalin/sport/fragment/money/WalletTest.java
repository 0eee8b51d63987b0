/*
 * Checks the wallet screen, MoneyInfoActivity, and its records and rewards tabs against the
 * replacement server, which keeps amounts in fen while the screen shows yuan. Each test seeds tips
 * and bank cards through WalletVoteSeed, opens the wallet and waits for its profile answer. It
 * then drives the withdraw flow: tapWithdraw clicks through the notice, and the server's answers
 * decide whether a card list, an add-card form or a toast follows. Results are checked both on
 * screen and by reading the server back.
 */
package tv.taldalin.sport.fragment.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.taldalin.sport.WalletVoteSeed.call;
import static tv.taldalin.sport.WalletVoteSeed.id;
import static tv.taldalin.sport.WalletVoteSeed.signInApp;
import static tv.taldalin.sport.WalletVoteSeed.tip;
import static tv.taldalin.sport.WalletVoteSeed.token;
import static tv.taldalin.sport.WalletVoteSeed.user;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.SimpleInfoCardActivity;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.utils.DateUtil;

public class WalletTest extends AppTest {
    private JsonObject host, fan;
    private ActivityController<MoneyInfoActivity> controller;

    @Before
    public void signIn() {
        // host is the signed-in user whose wallet is shown, and fan tips it.
        host = user(server, "13900000001", "主播");
        fan = user(server, "13900000002", "粉丝");
        signInApp(host);
    }

    private MoneyInfoActivity openWallet() {
        // The controller is kept so a test can pause and resume the same activity to make it
        // reload.
        controller = Robolectric.buildActivity(MoneyInfoActivity.class).setup();
        MoneyInfoActivity wallet = controller.get();
        // Waiting for peopleDetails means the profile answer has arrived before any money field is
        // read.
        await(() -> wallet.peopleDetails != null);
        return wallet;
    }

    private <T extends Fragment> T tab(MoneyInfoActivity wallet, Class<T> type) {
        // Returns the first fragment of the type, or fails at once without waiting, so the tabs
        // must exist as soon as the wallet is set up.
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void card(String cardNo) {
        JsonObject r = call(server, "POST", "/trade", "userId", id(host), "idCardNo", "110101199001011234",
                "cardNo", cardNo, "realName", "张三", "platform", "工商银行");
        // The server reports its status inside the body as _status; 201 means the card was stored.
        assertEquals(201, r.get("_status").getAsInt());
    }

    /** Taps 提现 and confirms the notice; the next dialog (cards or add-card) comes from the server's answers. */
    private void tapWithdraw(MoneyInfoActivity wallet) {
        // Resetting both shadows means the latest dialog and toast can only come from this tap.
        ShadowDialog.reset();
        ShadowToast.reset();
        wallet.findViewById(R.id.btn_Get_Money).performClick();
        // The first dialog is the notice, and ok_btn confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
    }

    private Dialog awaitDialogWith(int viewId) {
        // The dialog must be showing and must contain viewId; that view tells the card list
        // (rb_card1) apart from the add-card form (card_no_edit).
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonArray draws() {
        return call(server, "GET", "/draws", "userId", id(host)).getAsJsonArray("drawMoney");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsTodaysEarningsAndTheBalance_infoOpensTheInstructions_backCloses() {
        // A tip of 12345 fen shows as 123.45 today. Withdrawing 2345 leaves 10000 fen, shown as
        // 100.0.
        tip(server, fan, host, 12345);
        card("6222000011112222");
        // The draw uses the first stored card's tradeId.
        call(server, "POST", "/draw", "userId", id(host), "accessToken", token(host), "money", "2345", "tradeId",
                call(server, "GET", "/trades", "userId", id(host)).getAsJsonArray("trade").get(0).getAsJsonObject()
                        .get("tradeId").getAsString());
        MoneyInfoActivity wallet = openWallet();
        assertEquals("￥ 123.45", wallet.tvTodayMoney.getText().toString());
        assertEquals("￥ 100.0", wallet.tvCangetMoney.getText().toString());

        wallet.findViewById(R.id.iv_Money_Info).performClick();
        // The instruction screen is built from the very intent the wallet started, and its back
        // button must then finish it.
        Intent started = shadowOf(wallet).getNextStartedActivity();
        assertEquals(GetMoneyInstructionActivity.class.getName(), started.getComponent().getClassName());
        GetMoneyInstructionActivity info = Robolectric.buildActivity(GetMoneyInstructionActivity.class, started).setup().get();
        info.findViewById(R.id.back_img).performClick();
        assertTrue(info.isFinishing());

        wallet.findViewById(R.id.btn_back).performClick();
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void aWithdrawalIsStoredLowersTheBalanceAndReloadsTheRecords_aSecondTheSameDayIsRefused() {
        tip(server, fan, host, 30000);
        card("6222000011112222");
        MoneyInfoActivity wallet = openWallet();
        MoneyRecords records = tab(wallet, MoneyRecords.class);
        // No records exist yet, so the empty view shows before the first withdrawal.
        await(() -> records.emptyView.getVisibility() == View.VISIBLE);

        tapWithdraw(wallet);
        Dialog cards = awaitDialogWith(R.id.rb_card1);
        assertEquals("6222000011112222", ((RadioButton) cards.findViewById(R.id.rb_card1)).getText().toString());
        // Only one card is stored, so only the first radio button is visible.
        assertEquals(View.GONE, cards.findViewById(R.id.rb_card2).getVisibility());
        // no card touched: the first one is chosen; an amount with fen
        ((EditText) cards.findViewById(R.id.amount_edit)).setText("100.5");
        cards.findViewById(R.id.btn_draw_money).performClick();
        awaitToast("您的提现申请已经成功提交");

        JsonObject draw = draws().get(0).getAsJsonObject();
        // 100.5 yuan is stored as 10050 fen, so the balance falls from 30000 to 19950.
        assertEquals(10050, draw.get("money").getAsInt());
        assertEquals("6222000011112222", draw.get("cardNo").getAsString());
        assertEquals(30000 - 10050, call(server, "GET", "/user", "userId", id(host)).get("drawMoney").getAsInt());
        // The records tab reloads by itself after the withdrawal and swaps the empty view for the
        // list.
        await(() -> records.draws.size() == 1);
        assertEquals(View.VISIBLE, records.listView.getVisibility());
        assertEquals(View.GONE, records.emptyView.getVisibility());

        tapWithdraw(wallet);
        // A second tap the same day gets a refusal toast and no card dialog, and the server still
        // holds only one draw.
        awaitToast("你今日取款次数已达到上限");
        assertEquals(1, draws().size());
    }

    @Test
    public void belowOneHundredYuanTheScreenSaysSo() {
        // 9999 fen is 99.99 yuan, just under the 100 limit.
        tip(server, fan, host, 9999);
        MoneyInfoActivity wallet = openWallet();
        tapWithdraw(wallet);
        awaitToast("可提现余额大于100才能申请提现哦");
    }

    @Test
    public void tenCardsAreListed_anEmptyAmountIsRefused_theChosenCardIsTheOneSent() {
        tip(server, fan, host, 30000);
        // Card numbers end 4440 to 4449, so the tenth button shows 4449 and the second shows 4441.
        for (int i = 0; i < 10; i++) card("62220000333344" + (40 + i));
        MoneyInfoActivity wallet = openWallet();
        tapWithdraw(wallet);
        Dialog cards = awaitDialogWith(R.id.rb_card10);
        assertEquals("6222000033334449", ((RadioButton) cards.findViewById(R.id.rb_card10)).getText().toString());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.rb_card10).getVisibility());
        // With no amount entered, the dialog stays open and a toast appears.
        cards.findViewById(R.id.btn_draw_money).performClick();
        awaitToast("请输入您要提现的金额");
        assertTrue(cards.isShowing());

        cards.findViewById(R.id.rb_card2).performClick();
        ((EditText) cards.findViewById(R.id.amount_edit)).setText("100");
        cards.findViewById(R.id.btn_draw_money).performClick();
        awaitToast("您的提现申请已经成功提交");
        // The draw carries the card that was chosen, not the default first one.
        assertEquals("6222000033334441", draws().get(0).getAsJsonObject().get("cardNo").getAsString());
        assertEquals(10000, draws().get(0).getAsJsonObject().get("money").getAsInt());
    }

    @Test
    public void aBankCardIsAddedOnTheServerThenListed() {
        tip(server, fan, host, 20000);
        MoneyInfoActivity wallet = openWallet();
        tapWithdraw(wallet);
        // With no card stored, the withdraw leads to the add-card form instead of the card list.
        Dialog add = awaitDialogWith(R.id.card_no_edit);
        ((EditText) add.findViewById(R.id.real_name_edit)).setText("张三");
        ((EditText) add.findViewById(R.id.id_card_edit)).setText("110101199001011234");
        ((EditText) add.findViewById(R.id.card_no_edit)).setText("6222000055556666");
        ((EditText) add.findViewById(R.id.platform_edit)).setText("建设银行");
        add.findViewById(R.id.btn_confirm_add_card).performClick();
        awaitToast("添加银行卡号成功");
        // The card is read back from the server, which shows it was stored there and not only on
        // screen.
        JsonObject stored = call(server, "GET", "/trades", "userId", id(host)).getAsJsonArray("trade").get(0).getAsJsonObject();
        assertEquals("6222000055556666", stored.get("cardNo").getAsString());
        assertEquals("建设银行", stored.get("platform").getAsString());

        tapWithdraw(wallet);
        // Withdrawing again now lists the new card first.
        Dialog cards = awaitDialogWith(R.id.rb_card1);
        assertEquals("6222000055556666", ((RadioButton) cards.findViewById(R.id.rb_card1)).getText().toString());
    }

    @Test
    public void rewardsTabListsTheTipsReceived_aRowOpensTheTippersCard() {
        JsonObject other = user(server, "13900000003", "老王");
        MoneyInfoActivity wallet = openWallet();
        GetRewards rewards = tab(wallet, GetRewards.class);
        // The tab is read while empty; the tips arrive afterwards, and the pause and resume make
        // it load them.
        await(() -> rewards.emptyView.getVisibility() == View.VISIBLE);

        tip(server, fan, host, 500);
        tip(server, other, host, 800);
        tip(server, host, fan, 300); // paid by the host: not a reward received
        controller.pause().resume();
        // Only the two tips received count.
        await(() -> rewards.pays.size() == 2);
        assertEquals(View.VISIBLE, rewards.listView.getVisibility());
        assertEquals(View.GONE, rewards.emptyView.getVisibility());
        // Row 0 is the newest tip, 800 fen from 老王, shown as ￥8.00.
        View newest = rewards.adapter.getView(0, null, rewards.listView);
        assertEquals("老王", text(newest, R.id.tv_Nikename));
        assertEquals("￥8.00", text(newest, R.id.tv_Money_Num));

        rewards.listView.performItemClick(newest, 1, 0); // row 0 is the list's header
        // The intent is started asynchronously, so the test waits for it before taking it.
        await(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent card = shadowOf(wallet).getNextStartedActivity();
        assertEquals(SimpleInfoCardActivity.class.getName(), card.getComponent().getClassName());
        // The card carries the tipper's profile, and its id must be that of the user whose row was
        // clicked.
        assertEquals(Integer.parseInt(id(other)), ((PeopleDetails) card.getSerializableExtra("user")).getUserId());
    }

    @Test
    public void recordsTabShowsEachRequestWithMoneyDateAndState() {
        tip(server, fan, host, 20000);
        card("6222000011112222");
        String tradeId = call(server, "GET", "/trades", "userId", id(host)).getAsJsonArray("trade").get(0)
                .getAsJsonObject().get("tradeId").getAsString();
        JsonObject draw = call(server, "POST", "/draw", "userId", id(host), "accessToken", token(host),
                "money", "12000", "tradeId", tradeId);
        MoneyRecords records = tab(openWallet(), MoneyRecords.class);
        await(() -> records.draws.size() == 1);
        View row = records.adapter.getView(0, null, records.listView);
        assertEquals("6222000011112222", text(row, R.id.tv_Bank_Number));
        assertEquals("￥120.00", text(row, R.id.tv_Money_Num));
        // The expected date is formatted with the app's own DateUtil from the server's created
        // field, so the row and the server must agree on the time.
        assertEquals(DateUtil.formatDate(draw.get("created").getAsString(), null), text(row, R.id.tv_Reward_Time));
        // A fresh draw shows the state 交易中.
        assertEquals("交易中", text(row, R.id.tv_Money_State));
        assertFalse(text(row, R.id.tv_Reward_Time).isEmpty());
    }
}
