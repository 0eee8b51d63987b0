/*
 * Positive button of the guest prompt: it starts the login screen, cancels the dialog, then
 * finishes this activity, so Back from the login screen does not come back here.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * "去登陆" of the guest dialog: opens LoginActivity and leaves this screen.
 */
class ShowInfoActivity$5 implements SweetAlertDialog.OnSweetClickListener {
	final ShowInfoActivity activity;

	ShowInfoActivity$5(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		sweetAlertDialog.cancel();
		activity.finish();
	}
}
