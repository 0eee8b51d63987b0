/*
 * Runs on the main thread and turns numbered messages from the network callbacks and click
 * listeners into UI work: toasts, dialogs, balance text and the start of follow-up requests. The
 * callbacks never touch views themselves. They store results on the activity and post a message
 * here, so views only change on the handler's thread. The numbers match the msg constants on
 * MoneyInfoActivity. A withdrawal passes through the count check (9), then cards loaded (2) or no
 * cards (4), then success (5) or failure (6).
 */
package tv.taldalin.sport.fragment.money;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Trades;
import tv.taldalin.sport.bean.UnionPayInfo;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.view.widget.MyCornerDialog;

class MoneyInfoActivity$1 extends Handler {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$1(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LogUtils.error("添加银行卡号", "failed");
                return;
            case 1:
                Toast.makeText(this.activity, "添加银行卡号成功", Toast.LENGTH_SHORT).show();
                return;
            // Cards loaded: builds the withdrawal dialog with one radio button per saved card,
            // then wires its buttons. bindTradeCards must run first because it creates the
            // cardRadioButtons list that both the check listener and the line selecting button 0
            // use.
            case 2:
                final UnionPayInfo unionPayInfo = (UnionPayInfo) msg.obj;
                List<Trades> trades = unionPayInfo.getTrade();
                View view = LayoutInflater.from(this.activity).inflate(R.layout.union_add_money, null);
                this.activity.bindTradeCards(view, trades);
                final MyCornerDialog dialog = new MyCornerDialog(this.activity, 0, 0, view, R.style.MyCornerDialog);
                dialog.show();
                this.activity.btnCancelDraw = (TextView) view.findViewById(R.id.btn_cancel_draw);
                this.activity.btnDrawMoney = (TextView) view.findViewById(R.id.btn_draw_money);
                this.activity.btnAddCard = (TextView) view.findViewById(R.id.btn_add_card);
                this.activity.amountEdit = (EditText) view.findViewById(R.id.amount_edit);
                // This reads the field's initial text as the dialog opens. The amount actually
                // sent is read later from amountEdit by drawMoney.
                this.activity.amount = this.activity.amountEdit.getText().toString().trim();
                this.activity.platformGroup = (RadioGroup) view.findViewById(R.id.platform_radios);
                this.activity.platformGroup.setOnCheckedChangeListener(new MoneyInfoActivity$1$1(this, unionPayInfo));
                // The check listener is already set, so checking this button fires it. That copies
                // trade 0's card, platform and trade id into the activity.
                this.activity.cardRadioButtons.get(0).setChecked(true); // a card is always chosen: the first until another is
                this.activity.btnCancelDraw.setOnClickListener(new MoneyInfoActivity$1$2(this, dialog));
                this.activity.btnDrawMoney.setOnClickListener(new MoneyInfoActivity$1$3(this, dialog));
                this.activity.btnAddCard.setOnClickListener(new MoneyInfoActivity$1$4(this, dialog));
                return;
            case 3:
                LogUtils.error("unionPayInfo", "faield");
                return;
            // No saved cards: the add-card dialog opens instead of the withdrawal dialog.
            case 4:
                this.activity.showAddBankDialog();
                return;
            // Withdrawal accepted: besides the toast, this sends a broadcast with this action and
            // an author extra to any receiver registered for it.
            case 5:
                Toast.makeText(this.activity, "您的提现申请已经成功提交", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction("ulook.get.money.success");
                intent.putExtra("author", "appdev");
                this.activity.sendBroadcast(intent);
                return;
            case 6:
                LogUtils.error("drawMoney", "failed");
                return;
            case 7:
                // Amounts arrive in cents and are shown in yuan. For example, 12345 becomes ￥
                // 123.45.
                this.activity.tvTodayMoney.setText("￥ " + (((float) this.activity.peopleDetails.getEarnings()) / 100.0f));
                this.activity.tvCangetMoney.setText("￥ " + (((float) this.activity.peopleDetails.getDrawMoney()) / 100.0f));
                return;
            case 9:
                // Only a count of zero lets the withdrawal continue. Any other count shows the
                // daily-limit toast. After that, the card request decides between the withdrawal
                // dialog and the add-card dialog.
                if (this.activity.getMoneyCount.getCount() == 0) {
                    Thread unionPayInfoThread = new Thread(new MoneyInfoActivity$UnionPayInfoThread(this.activity));
                    unionPayInfoThread.start();
                    return;
                }
                Toast.makeText(this.activity, "你今日取款次数已达到上限", Toast.LENGTH_SHORT).show();
                return;
            case 10:
                Toast.makeText(this.activity, "可提现余额大于100才能申请提现哦", Toast.LENGTH_LONG).show();
                return;
            case 11:
                Toast.makeText(this.activity, "请输入您要提现的金额", Toast.LENGTH_SHORT).show();
                return;
            // Message 8 (profile load failed) and any unknown code end here and change nothing.
            default:
                return;
        }
    }
}
