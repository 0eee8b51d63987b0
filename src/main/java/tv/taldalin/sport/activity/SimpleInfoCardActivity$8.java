package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class SimpleInfoCardActivity$8 implements Callback
{
    final SimpleInfoCardActivity activity;

    SimpleInfoCardActivity$8(SimpleInfoCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e)
    {
        e.getMessage();
    }

    @Override
    public void onResponse(Response response)
    {
        if (response.isSuccessful())
        {
            Message message = new Message();
            message.what = 8;
            this.activity.handler.sendMessage(message);
        }
    }
}
