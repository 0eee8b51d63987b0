/*
 * Confirms a finished donation. initViews reads the recipient, amount and room from the intent,
 * shows a confirmation text, loads the user's stored profile and opens the room's IM conversation.
 * Pressing OK builds a text message carrying the donation, posts it locally on EventBus, sends it
 * through the conversation and then closes. The conversation must be set in initViews before the
 * OK button can reach sendDonationMessage.
 */
package tv.taldalin.sport.activity.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.event.ImTypeMessageEvent;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

public class PayFinish extends BaseActivity implements View.OnClickListener {

    TextView donationView;
    TextView messageView;
    TextView okButton;

    /**
     * Held in hundredths of the currency unit; it is divided by 100 for display.
     */
    private int bounty = 0;
    private String toUser;
    private String chatRoomId;
    private AVIMClient imClient;
    private AVIMConversation conversation;
    private String userPhoto;
    private String userId;
    private String userNickname;
    private String accessToken;

    private void postImEvent(AVIMTypedMessage msg, AVIMConversation c) {
        ImTypeMessageEvent event = new ImTypeMessageEvent();
        event.message = msg;
        event.conversation = c;
        EventBus.getDefault().post(event);
    }

    @Override
    public void initContent() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.donation_finish);
        ButterKnife.inject(this);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        toUser = intent.getStringExtra("toUser");
        bounty = intent.getIntExtra("bounty", 0);
        chatRoomId = intent.getStringExtra("chatRoomId");
        // The float division shows hundredths as a decimal, so a bounty of 1050 reads as 10.5
        // after the currency sign.
        messageView.setText("你已成功向" + toUser + "打赏" + "\u00A5" + (float) bounty / 100 + "。");
        // The OK listener is registered here, so initListeners has nothing left to do.
        okButton.setOnClickListener(this);
        userPhoto = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        userNickname = (String) SharedPreferencesUtils.getParam(this, "userInfo", "nickName", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
        // The IM client is fetched for the stored user id, and the conversation is looked up by
        // the room id from the intent.
        if (imClient == null){
            imClient = AVIMClient.getInstance(userId);
        }
        conversation = imClient.getConversation(chatRoomId);
    }

    public void sendDonationMessage(String text, int bounty) {
        final AVIMTextMessage msg = new AVIMTextMessage();
        Map<String, Object> attr = new HashMap<>();
        // userId comes from preferences as a string; an empty or non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        attr.put("userId", Integer.valueOf(userId));
        attr.put("userNickname", userNickname);
        attr.put("userPhoto", userPhoto);
        // Type 3 and the donation amount travel in the message attributes alongside the sender's
        // id, nickname and photo.
        attr.put("type", 3);
        attr.put("donation", bounty);
        msg.setAttrs(attr);
        msg.setText(text);
        // Posting to EventBus first lets local subscribers show the message without waiting for
        // the send to complete.
        postImEvent(msg, conversation);
        conversation.sendMessage(msg, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                LogUtils.log("leancloud", "打赏发送成功");
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okFinish:
                sendDonationMessage("donation",bounty);
                finish();
                break;
        }
    }
}
