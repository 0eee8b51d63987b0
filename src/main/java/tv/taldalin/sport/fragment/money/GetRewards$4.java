package tv.taldalin.sport.fragment.money;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.RewardsRecord;

class GetRewards$4 implements Callback{
	final GetRewards fragment;

	GetRewards$4(final GetRewards getrewards) {
		this.fragment = getrewards;
	}

	@Override
	public void onFailure(final Request request, final IOException e) {
		Message message = new Message();
		message.what = 2;
		this.fragment.handler.sendMessage(message);
	}

	@Override
	public void onResponse(final Response response) throws IOException {
		Gson gson = new Gson();
		if (response.isSuccessful()) {
			if (response.code() == 200) {
				RewardsRecord r = gson.fromJson(response.body().string(),
						new GetRewards$4$1(this).getType());
				Message message2 = new Message();
				message2.what = 1;
				message2.obj = r;
				this.fragment.handler.sendMessage(message2);
			} else {
				Message message3 = new Message();
				message3.what = 2;
				this.fragment.handler.sendMessage(message3);
			}
		}
	}
}
