package tv.taldalin.sport.fragment.money;

import android.os.Message;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.bean.PeopleDetails;

class GetRewards$5 implements Callback{
	final GetRewards fragment;

	GetRewards$5(final GetRewards getrewards) {
		this.fragment = getrewards;
	}

	@Override
	public void onFailure(final Request request, final IOException e) {
		e.getMessage();
	}

	@Override
	public void onResponse(final Response response) throws IOException {
		Gson gson = new Gson();
		if (response.isSuccessful()) {
			if (response.code() == 200) {
				this.fragment.userDetails = gson.fromJson(
						response.body().string(),
						PeopleDetails.class);
				Message message = new Message();
				message.what = 3;
				message.obj = this.fragment.userDetails.isFollow();
				this.fragment.handler.sendMessage(message);
			}
		}
	}
}
