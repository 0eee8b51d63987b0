package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.utils.LogUtils;

class EditInfoActivity$2 implements Callback {
    final EditInfoActivity activity;

    EditInfoActivity$2(EditInfoActivity editinfoactivity) {
        activity = editinfoactivity;
    }

    public void onFailure(Request request, IOException ioexception) {
        LogUtils.log("修改失败", request.toString());
        Message message = new Message();
        message.what = 2;
        activity.handler.sendMessage(message);
    }

    public void onResponse(Response response)
    {
        if (response.code() == 200) {
            LogUtils.log("修改成功", "success```````````````````");
            Message message = new Message();
            message.what = 1;
            activity.handler.sendMessage(message);

        } else {
            Message message = new Message();
            message.what = 2;
            activity.handler.sendMessage(message);
        }
    }
}
