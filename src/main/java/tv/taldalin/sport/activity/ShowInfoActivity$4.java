/*
 * Negative button of the guest prompt: it cancels the dialog and nothing else, so the user stays
 * on this screen without logging in.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * "再看看" of the guest dialog: only closes it.
 */
class ShowInfoActivity$4 implements SweetAlertDialog.OnSweetClickListener {
	final ShowInfoActivity activity;

	ShowInfoActivity$4(ShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.cancel();
	}
}
