package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class SimpleInfoCardActivity$7 implements Callback
{
    final SimpleInfoCardActivity activity;

    SimpleInfoCardActivity$7(SimpleInfoCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e)
    {
        Message message = new Message();
        message.what = 3;
        this.activity.handler.sendMessage(message);
    }

    @Override
    public void onResponse(Response response)
    {
        if (response.isSuccessful())
        {
            this.activity.followed = true;
            Message message = new Message();
            message.what = 2;
            this.activity.handler.sendMessage(message);
        }
    }
}
