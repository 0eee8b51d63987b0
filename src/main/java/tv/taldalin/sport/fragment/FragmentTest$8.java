package tv.taldalin.sport.fragment;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;

import java.io.IOException;

import tv.taldalin.sport.bean.Viewdetails;

class FragmentTest$8 implements Callback {
	final FragmentTest owner;

	FragmentTest$8(FragmentTest fragment) {
		owner = fragment;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		// Failure is ignored, so the clicked item opens no screen.
		e.getMessage();
	}

	@Override
	public void onResponse(Response response) throws IOException {
		Gson gson = new Gson();
		if(response.isSuccessful()) {
			// Assigned before what 1 is sent, so the handler reads the new details. Unsuccessful
			// responses open nothing.
			owner.viewDetails = gson.fromJson(response.body().charStream(), Viewdetails.class);
			Message message = new Message();
			message.what = 1;
			owner.handler.sendMessage(message);
		}

	}
}
