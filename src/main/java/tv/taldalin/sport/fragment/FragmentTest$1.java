package tv.taldalin.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.squareup.picasso.Picasso;

import tv.taldalin.sport.activity.aboutgroupchat.TestActivity;

/**
 * Runs on the fragment's handler looper. what 0 fills the profile header; what 1 opens
 * TestActivity for the clicked conversation.
 */
class FragmentTest$1 extends Handler {
	final FragmentTest owner;

	FragmentTest$1(FragmentTest fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what) {
			case 0:
				// peopleDetails is assigned in FragmentTest$7 just before what 0 is sent.
				String photo = owner.peopleDetails.getPhoto();
				String nick_name = owner.peopleDetails.getNickName();
				owner.nameView.setText("" + nick_name);
				// 头像为空或为 "0" 时不加载
				if(photo != null && !photo.equals("0") && !photo.equals("")) {
					Picasso.with(owner.getActivity()).load(photo).error(2130838119).placeholder(2130838116).into(owner.avatarView);
				}
				break;
			case 1:
				Intent intent = new Intent(owner.getActivity(), TestActivity.class);
				intent.putExtra("conversationId", owner.conversationId);
				Bundle bundle = new Bundle();
				// viewDetails comes from FragmentTest$8. It is sent serialized inside a nested
				// bundle stored under the key "bundle".
				bundle.putSerializable("voteInfo", owner.viewDetails);
				intent.putExtra("bundle", bundle);
				intent.putExtra("isFirst", false);
				owner.startActivity(intent);
				break;
			default:
				break;
		}

	}
}
