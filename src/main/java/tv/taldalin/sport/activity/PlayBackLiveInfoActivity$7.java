/*
 * Dismisses the guest dialog through cancel and does nothing else; the activity stays open.
 */
package tv.taldalin.sport.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * "再看看" of the guest dialog: only closes it.
 */
class PlayBackLiveInfoActivity$7 implements SweetAlertDialog.OnSweetClickListener {
	final PlayBackLiveInfoActivity activity;

	PlayBackLiveInfoActivity$7(PlayBackLiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		sweetAlertDialog.cancel();
	}
}
