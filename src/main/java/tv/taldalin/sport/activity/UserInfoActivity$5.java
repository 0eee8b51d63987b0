/*
 * Confirm handler for the report dialog: it closes the dialog, stores the trimmed typed reason and
 * starts the complaint request on a new thread.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.EditText;

import tv.taldalin.sport.view.widget.MyCornerDialog;

class UserInfoActivity$5 implements View.OnClickListener {
    final UserInfoActivity activity;
    final MyCornerDialog dialog;
    final EditText et1;

    UserInfoActivity$5(UserInfoActivity activity, MyCornerDialog dialog, EditText et1) {
        this.activity = activity;
        this.dialog = dialog;
        this.et1 = et1;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // This is set before the thread starts so that postComplaint sees it; an empty string
        // means no complainContent field is sent.
        activity.complainContent = et1.getText().toString().trim();
        UserInfoActivity$InformPolice informPolice = new UserInfoActivity$InformPolice(activity);
        new Thread(informPolice).start();
    }
}
