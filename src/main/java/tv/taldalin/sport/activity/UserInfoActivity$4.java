/*
 * Cancel handler for the report dialog: it only dismisses the dialog, so no complaint is sent,
 * though a reason already picked stays in complainReason.
 */
package tv.taldalin.sport.activity;

import android.view.View;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class UserInfoActivity$4 implements View.OnClickListener {
    final UserInfoActivity activity;
    final MyCornerDialog dialog;

    UserInfoActivity$4(UserInfoActivity activity, MyCornerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
