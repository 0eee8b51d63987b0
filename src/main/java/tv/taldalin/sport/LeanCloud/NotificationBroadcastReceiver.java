/*
 * Routes a received broadcast by login state and conversation. While the shared AVIMClient is
 * still null it goes to handleNotLoggedIn; otherwise the conversation id extra picks
 * handleTargetMessage for one fixed id, or handleOtherMessage for any other.
 */
package tv.taldalin.sport.LeanCloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import tv.taldalin.sport.config.Constants;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getClient stays null until AVImClientManager.open has run, so this serves as the login
        // test.
        if (null == AVImClientManager.getInstance().getClient()) {
            handleNotLoggedIn(context);
        } else {
            String action = intent.getStringExtra(Constants.CONVERSATION_ID);
            // An intent with no conversation id extra, or an empty one, is dropped and no handler
            // is called.
            if (!TextUtils.isEmpty(action)) {
                if ("55cd829e60b2b52cda834469".equals(action)) {
                    handleTargetMessage(context,intent);
                } else {
                    handleOtherMessage(context,intent);
                }
            }
        }
    }

    // 处理接收到个人的消息
    private void handleOtherMessage(Context context, Intent intent) {
    }

    // 处理接收到指定对象的消息
    private void handleTargetMessage(Context context, Intent intent) {
    }


    // 处理未登录的消息
    private void handleNotLoggedIn(Context context) {
    }


}
