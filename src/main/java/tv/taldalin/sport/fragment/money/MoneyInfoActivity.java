/*
 * Shows the user's earnings and withdrawable balance and a two-tab pager of rewards and withdrawal
 * records. It also drives withdrawals and bank-card registration. Every server call has the same
 * shape. A Runnable builds a URL and calls a request method here, and that method enqueues an
 * OkHttp request with one numbered callback class. The callback stores its parsed result on a
 * field and posts a message to handler, which updates the UI. onResume reloads the profile each
 * time the screen returns. A withdrawal runs: button, balance check, daily count, card list,
 * amount, request.
 */
package tv.taldalin.sport.fragment.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.Trades;
import tv.taldalin.sport.bean.UnionPayInfo;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.MyCornerDialog;
import tv.taldalin.sport.view.widget.RevealBackgroundView;

public class MoneyInfoActivity extends BaseActivity implements View.OnClickListener, RevealBackgroundView.OnStateChangeListener{

    /**
     * Shared by both entrance animations, so the tabs and the bottom panel decelerate the same
     * way.
     */
    private static final Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Assigned by the view injector from the activity layout. They are package-private so the
     * injector in this package can set them.
     */
    TextView tvTodayIcon;
    TextView tvTodayMoney;
    TextView tvCangetIcon;
    TextView tvCangetMoney;
    RelativeLayout userProfileRoot;
    SlidingTabLayout tabHost;
    ViewPager pager;
    TextView ivMoneyInfo;
    TextView tvPageTitle;
    ImageView btnBack;
    Button btnGetMoney;

    /**
     * Card text views and radio buttons of the withdrawal dialog. bindTradeCards binds them again
     * each time a new dialog is inflated.
     */
    private TextView tvCard1, tvCard2, tvCard3, tvCard4, tvCard5, tvCard6, tvCard7, tvCard8, tvCard9;
    private RadioButton rbCard1, rbCard2, rbCard3, rbCard4, rbCard5, rbCard6, rbCard7, rbCard8, rbCard9, rbCard10;
    RadioGroup platformGroup;
    /**
     * Built by bindTradeCards in layout order. Index i holds the button for trade i, and the check
     * listener depends on that.
     */
    ArrayList<RadioButton> cardRadioButtons;

    MoneyInfoActivity$ViewPagerAdapter viewPagerAdapter;
    TextView btnCancelDraw, btnDrawMoney, btnAddCard;
    EditText amountEdit;
    EditText idCardEdit;
    private EditText realNameEdit, cardNoEdit, platformEdit;
    private TextView btnCancel, btnConfirmAddCard;
    /**
     * Set by the profile callback and null until the first profile reply arrives. The withdraw
     * button checks for null before using it.
     */
    PeopleDetails peopleDetails;
    UnionPayInfo unionPayInfo;

    private String accessToken, nickName;
    String amount;
    /**
     * Read from the userInfo preferences in initData. It is an empty string if nothing is stored
     * and is sent as-is in every request.
     */
    String userId;
    View bottomPanel;
    private int type;

    MoneyInfoActivity$GetMoneyCount getMoneyCount;
    /**
     * The card chosen in the withdrawal dialog, together with platform and tradeId. The radio
     * listener copies all three from the matching trade, and drawMoney sends them.
     */
    String cardNo;
    String platform;
    int tradeId;

    /**
     * Message codes posted to handler. Each value matches a case in its handleMessage; 8 reaches
     * the default branch.
     */
    private final int msgAddCardFailed = 0;
    private final int msgAddCardSuccess = 1;
    private final int msgTradesLoaded = 2;
    private final int msgTradesFailed = 3;
    private final int msgNoTrades = 4;
    private final int msgDrawSuccess = 5;
    private final int msgDrawFailed = 6;
    private final int msgUserInfoLoaded = 7;
    private final int msgUserInfoFailed = 8;
    private final int msgDrawCountChecked = 9;
    private final int msgBalanceTooLow = 10;
    private final int msgAmountRequired = 11;

    /**
     * Created with the activity, so the Handler binds to the Looper of the thread that constructs
     * the activity. Messages posted from callback threads are handled there.
     */
    Handler handler = new MoneyInfoActivity$1(this);

    /**
     * Injects right after setting the content view, because the injector looks the views up in
     * that layout.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_money_info);
        ButterKnife.inject(this);

    }

    /**
     * Listener for the reveal background. In state 2 the tabs and the bottom panel become visible
     * and slide in. In any other state they are hidden but keep their layout space.
     */
    @Override
    public void onStateChange(int state) {
        if (2 == state){
            tabHost.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            showTabHost();
            showBottomPanel();
        }else {
            tabHost.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places the tabs one tab-height above their position and animates them down over 300 ms. The
     * pager appears at once without animation.
     */
    private void showTabHost() {
        tabHost.setTranslationY(-tabHost.getHeight());
        tabHost.animate().translationY(0).setDuration(300).setStartDelay(0)
                .setInterpolator(interpolator);

        pager.setVisibility(View.VISIBLE);
    }

    /**
     * Same slide as the tabs: the panel starts one panel-height above its position and settles
     * over 300 ms.
     */
    private void showBottomPanel(){
        bottomPanel.setTranslationY(-bottomPanel.getHeight());
        bottomPanel.animate().translationY(0).setDuration(300)
                .setInterpolator(interpolator);
    }

    /**
     * Finds the tab layout and pager again, although injection already set them. Then loads the
     * user id, access token and nickname from the userInfo preferences, each defaulting to an
     * empty string.
     */
    @Override
    public void initData() {
        tabHost = (SlidingTabLayout) findViewById(R.id.tabHost);
        pager = (ViewPager) findViewById(R.id.pager);
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo","userId","");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
        nickName = (String) SharedPreferencesUtils.getParam(this, "userInfo","nickName","");
    }

    /**
     * Connects the pager, its adapter and the tab layout. The tab layout takes its titles from the
     * adapter's getPageTitle.
     */
    @Override
    public void setupViewPager() {
        viewPagerAdapter = new MoneyInfoActivity$ViewPagerAdapter(this,getSupportFragmentManager());
        pager.setAdapter(viewPagerAdapter);
        tabHost.setViewPager(pager);
        pager.setOnPageChangeListener(new MoneyInfoActivity$2(this));

        for (int i = 0; i<viewPagerAdapter.getCount(); i++){

        }
    }

    /**
     * All three screen buttons go to onClick below, which switches on the view id.
     */
    @Override
    public void bindListeners() {
        btnGetMoney.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivMoneyInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_Get_Money:
                if (peopleDetails == null) break; // the profile (balance) has not loaded yet
                type = peopleDetails.getType();
                View view = LayoutInflater.from(this).inflate(R.layout.get_money_layout, null);
                final MyCornerDialog dialog = new MyCornerDialog(this,0,0,view,R.style.MyCornerDialog);
                dialog.show();
                TextView okBtn = (TextView) view.findViewById(R.id.ok_btn);
                // OK in this prompt runs the balance check and, if it passes, starts the
                // daily-count request.
                okBtn.setOnClickListener(new MoneyInfoActivity$6(this, dialog));
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_Money_Info:
                Intent intent = new Intent(this, GetMoneyInstructionActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Inflates a new add-card dialog on every call and binds its fields onto the activity, so
     * addBankCard always reads the fields of the latest dialog.
     */
    public void showAddBankDialog() {
       View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_bank_num, null);
        final MyCornerDialog dialog = new MyCornerDialog(this,0,0,view,R.style.MyCornerDialog);
        dialog.show();
        realNameEdit = (EditText) view.findViewById(R.id.real_name_edit);
        idCardEdit = (EditText) view.findViewById(R.id.id_card_edit);
        cardNoEdit = (EditText) view.findViewById(R.id.card_no_edit);
        platformEdit = (EditText) view.findViewById(R.id.platform_edit);
        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnConfirmAddCard = (TextView) view.findViewById(R.id.btn_confirm_add_card);

        // When the card-number field loses focus, the id-number check runs.
        cardNoEdit.setOnFocusChangeListener(new MoneyInfoActivity$3(this));
        btnCancel.setOnClickListener(new MoneyInfoActivity$4(this, dialog));
        btnConfirmAddCard.setOnClickListener(new MoneyInfoActivity$5(this, dialog));
    }

    /**
     * The whole string must be exactly 15 or 18 digits. For example, a 17-digit string fails, and
     * so does an 18-character one ending in X.
     */
    final boolean isValidIdCard(String idCard) {
        return idCard.matches("\\d{15}|\\d{18}");
    }

    /**
     * Posts the fields of the add-card dialog as a form, so it must run after showAddBankDialog
     * has bound the edit texts. The result arrives through MoneyInfoActivity$7 as message 0 or 1.
     */
    void addBankCard(String url) throws IOException{
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("idCardNo", idCardEdit.getText().toString().trim())
                .add("cardNo", cardNoEdit.getText().toString().trim())
                .add("realName", realNameEdit.getText().toString().trim())
                .add("platform", platformEdit.getText().toString().trim())
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        OkHttpUtil.enqueue(request, new MoneyInfoActivity$7(this));
    }

    /**
     * Shows one radio button with its card number for each trade, up to the ten buttons in the
     * layout, plus the separator view after each shown card. With 3 trades, buttons 1 to 3 and
     * text views 1 to 3 become visible. With 12 trades, only the first ten cards are shown.
     */
    public void bindTradeCards(View view, List<Trades> trades){
        rbCard1 = (RadioButton) view.findViewById(R.id.rb_card1);
        rbCard2 = (RadioButton) view.findViewById(R.id.rb_card2);
        rbCard3 = (RadioButton) view.findViewById(R.id.rb_card3);
        rbCard4 = (RadioButton) view.findViewById(R.id.rb_card4);
        rbCard5 = (RadioButton) view.findViewById(R.id.rb_card5);
        rbCard6 = (RadioButton) view.findViewById(R.id.rb_card6);
        rbCard7 = (RadioButton) view.findViewById(R.id.rb_card7);
        rbCard8 = (RadioButton) view.findViewById(R.id.rb_card8);
        rbCard9 = (RadioButton) view.findViewById(R.id.rb_card9);
        rbCard10 = (RadioButton) view.findViewById(R.id.rb_card10);

        // A new list on each call, in the order rb_card1 to rb_card10. That is the order in which
        // trades are matched to buttons.
        cardRadioButtons = new ArrayList<>();
        cardRadioButtons.add(rbCard1);
        cardRadioButtons.add(rbCard2);
        cardRadioButtons.add(rbCard3);
        cardRadioButtons.add(rbCard4);
        cardRadioButtons.add(rbCard5);
        cardRadioButtons.add(rbCard6);
        cardRadioButtons.add(rbCard7);
        cardRadioButtons.add(rbCard8);
        cardRadioButtons.add(rbCard9);
        cardRadioButtons.add(rbCard10);
        /**
         *给已经添加的提款卡显示radiobutton 和对应的卡号
         */

        tvCard1 = (TextView) view.findViewById(R.id.tv_card1);
        tvCard2 = (TextView) view.findViewById(R.id.tv_card2);
        tvCard3 = (TextView) view.findViewById(R.id.tv_card3);
        tvCard4 = (TextView) view.findViewById(R.id.tv_card4);
        tvCard5 = (TextView) view.findViewById(R.id.tv_card5);
        tvCard6 = (TextView) view.findViewById(R.id.tv_card6);
        tvCard7 = (TextView) view.findViewById(R.id.tv_card7);
        tvCard8 = (TextView) view.findViewById(R.id.tv_card8);
        tvCard9 = (TextView) view.findViewById(R.id.tv_card9);
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(tvCard1);
        textViews.add(tvCard2);
        textViews.add(tvCard3);
        textViews.add(tvCard4);
        textViews.add(tvCard5);
        textViews.add(tvCard6);
        textViews.add(tvCard7);
        textViews.add(tvCard8);
        textViews.add(tvCard9);

        int tradesSize = trades.size();
        // Stops when either the trades or the ten buttons run out.
        for (int i = 0; i < tradesSize && i < cardRadioButtons.size(); i++) {
            cardRadioButtons.get(i).setVisibility(View.VISIBLE);
            // Appending an empty string turns the card number into the String that setText is
            // given.
            cardRadioButtons.get(i).setText(trades.get(i).getCardNo() + "");
            if (i < textViews.size()) // the text views are the lines between the cards: one fewer
            textViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the withdrawal using the card, platform and trade id set by the dialog's radio
     * listener, with the amount in cents. Rounding matters: a typed 0.29 gives 28.999999999999996
     * in double arithmetic, which rounds to 29 but would truncate to 28. The result arrives as
     * message 5 or 6.
     */
    void drawMoney(String url) throws IOException{
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId",userId)
                .add("nickName",nickName)
                .add("cardNo",cardNo)
                .add("platform", platform)
                .add("money",Math.round(100*Double.parseDouble(amountEdit.getText().toString().trim())) + "")
                .add("accessToken",accessToken)
                .add("tradeId",tradeId + "")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        OkHttpUtil.enqueue(request, new MoneyInfoActivity$9(this));
    }
    /**
     * Fetches the saved cards. MoneyInfoActivity$8 answers with message 2, 3 or 4.
     */
    void requestTrades(String url) throws IOException{
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new MoneyInfoActivity$8(this));
    }
    /**
     * Fetches the profile. MoneyInfoActivity$10 stores it and answers with message 7 or 8.
     */
    void requestUserInfo(String url) throws IOException{
        Request request = new Request.Builder()
                .url(url)
                .build();

        OkHttpUtil.enqueue(request, new MoneyInfoActivity$10(this));
    }

    /**
     * Fetches today's withdrawal count. MoneyInfoActivity$11 answers with message 9, and only on
     * success.
     */
    public void requestMoneyCount(String url) {

        Request request = new Request.Builder()
                .url(url)
                .build();

        OkHttpUtil.enqueue(request, new MoneyInfoActivity$11(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    /**
     * Reloads the profile on every return to the screen, so the balances shown include withdrawals
     * made in the meantime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MoneyInfoActivity$getUserInfoThread getUserInfoThread = new MoneyInfoActivity$getUserInfoThread(this);
        new Thread(getUserInfoThread).start();
    }
}
