/*
 * Watches the card-number field of the add-card dialog. When that field loses focus, it runs
 * isValidIdCard on the trimmed text of the id-card field.
 */
package tv.taldalin.sport.fragment.money;

import android.view.View;

class MoneyInfoActivity$3 implements View.OnFocusChangeListener {
    final MoneyInfoActivity activity;

    MoneyInfoActivity$3(MoneyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.activity.isValidIdCard(this.activity.idCardEdit.getText().toString().trim());
        }
    }
}
