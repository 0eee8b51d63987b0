package tv.taldalin.sport.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tv.taldalin.sport.utils.LogUtils;

class SimpleInfoCardActivity$1 extends Handler
{
    final SimpleInfoCardActivity activity;

    SimpleInfoCardActivity$1(SimpleInfoCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // 空的信息回复
            case 4:
                Toast.makeText(activity, "输入内容才能进行回复哦", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 5:
                Toast.makeText(activity, "您输入的内容中含有非法字符,未能成功回复", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 6:
                Toast.makeText(activity, "回复评论成功", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 7:
                LogUtils.log("回复评论", "失败");
                break;
            case 2:
                activity.followed = true;
                activity.followButton.setText("√ 已关注");
                activity.followButton.setBackgroundColor(Color.parseColor("#32B16C"));
                break;
            case 8:
                activity.followButton.setText("＋ 关注");
                activity.followButton.setBackgroundColor(Color.parseColor("#FF5846"));
                activity.followed = false;
                break;
            default:
                break;
        }
    }
}
