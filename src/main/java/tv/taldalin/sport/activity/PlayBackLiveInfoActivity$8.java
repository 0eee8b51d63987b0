/*
 * Sends a guest on the playback screen to LoginActivity.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * "去登陆" of the guest dialog: opens LoginActivity and leaves this screen.
 */
class PlayBackLiveInfoActivity$8 implements SweetAlertDialog.OnSweetClickListener {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$8(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		// Login starts first, and the dialog is cancelled before finish, so the dialog is not left
		// attached to a finishing activity.
		activity.startActivity(new Intent(activity, LoginActivity.class));
		sweetAlertDialog.cancel();
		activity.finish();
	}
}
