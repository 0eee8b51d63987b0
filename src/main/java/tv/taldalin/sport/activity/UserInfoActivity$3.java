/*
 * Listens to the report dialog's radio group and records the chosen reason in the activity's
 * complainReason, which postComplaint later sends. The three fixed reasons map to 1, 2 and 3 and
 * hide the text box; the fourth maps to 0 and shows the box for a typed reason.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class UserInfoActivity$3 implements RadioGroup.OnCheckedChangeListener {
    final UserInfoActivity activity;
    final RadioButton rb1;
    final EditText et;
    final RadioButton rb2;
    final RadioButton rb3;
    final RadioButton rb4;

    UserInfoActivity$3(UserInfoActivity activity, RadioButton rb1, EditText et, RadioButton rb2, RadioButton rb3, RadioButton rb4) {
        this.activity = activity;
        this.rb1 = rb1;
        this.et = et;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rb4 = rb4;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is compared in order against the buttons passed in; an id matching none
        // of them leaves complainReason unchanged.
        if (checkedId == rb1.getId()) {
            activity.complainReason = 1;
            et.setVisibility(View.GONE);
        } else if (checkedId == rb2.getId()) {
            activity.complainReason = 2;
            et.setVisibility(View.GONE);
        } else if (checkedId == rb3.getId()) {
            activity.complainReason = 3;
            et.setVisibility(View.GONE);
        } else if (checkedId == rb4.getId()) {
            activity.complainReason = 0;
            et.setVisibility(View.VISIBLE);
        }
    }
}
