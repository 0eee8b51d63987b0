/*
 * Callback for the saved-cards request, and it decides which dialog the user sees next. A 200 with
 * at least one trade stores the parsed UnionPayInfo on the activity and sends it with message 2,
 * which builds the withdrawal dialog. A 200 with an empty list sends message 4, which opens the
 * add-card dialog. Network failures and other successful codes send message 3, which is only
 * logged.
 */
package tv.taldalin.sport.fragment.money;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.UnionPayInfo;

class MoneyInfoActivity$8 implements Callback {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$8(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message msg = new Message();
        msg.what = 3;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        String jsonString;
        Gson gson = new Gson();
        if (response.isSuccessful()) {
            jsonString = response.body().string();
            // The result is stored on the activity and also sent in msg.obj. The dialog's check
            // listener uses the copy that case 2 passes to it.
            this.activity.unionPayInfo = (UnionPayInfo) gson.fromJson(jsonString, new MoneyInfoActivity$8$1(this).getType());
            Message msg;
            if (response.code() == 200) {
                // Zero trades means there is no card to withdraw to, so the flow goes to adding a
                // card.
                if (this.activity.unionPayInfo.getTrade().size() > 0) {
                    msg = new Message();
                    msg.what = 2;
                    msg.obj = this.activity.unionPayInfo;
                    this.activity.handler.sendMessage(msg);
                    return;
                }
                msg = new Message();
                msg.what = 4;
                this.activity.handler.sendMessage(msg);
                return;
            }
            msg = new Message();
            msg.what = 3;
            this.activity.handler.sendMessage(msg);
        }
    }
}
