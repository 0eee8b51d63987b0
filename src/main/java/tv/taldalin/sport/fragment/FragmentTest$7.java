package tv.taldalin.sport.fragment;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;

import java.io.IOException;

import tv.taldalin.sport.bean.PeopleDetails;

class FragmentTest$7 implements Callback {
	final FragmentTest owner;

	FragmentTest$7(FragmentTest fragment) {
		owner = fragment;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		// Failure is ignored, so the header keeps its previous values.
		e.getMessage();
	}

	@Override
	public void onResponse(Response response) throws IOException {
		Gson gson = new Gson();
		if(response.isSuccessful()) {
			// Runs on the callback thread, so views are updated through handler, not here.
			// Unsuccessful responses send nothing.
			owner.peopleDetails = gson.fromJson(response.body().charStream(), PeopleDetails.class);
			Message message = new Message();
			message.what = 0;
			owner.handler.sendMessage(message);
		}

	}
}
