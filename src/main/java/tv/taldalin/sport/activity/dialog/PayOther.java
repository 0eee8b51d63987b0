/*
 * Lets the user type a custom tip amount, converts it to a whole number of hundredths, and
 * forwards it with the Live to PayMethod before closing itself. Cancel just closes the dialog.
 */
package tv.taldalin.sport.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;

public class PayOther extends BaseActivity implements View.OnClickListener{
    TextView donationView;

    EditText amountInput;

    TextView cancelButton;
    TextView payOkButton;

    private Live live;


    @Override
    public void initLayout() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_pay_other);
        ButterKnife.inject(this);
    }

    @Override
    public void initExtras() {
        Intent intent = getIntent();
        // The Live is held only to be handed on, unchanged, to PayMethod.
        live = (Live) intent.getSerializableExtra("live");
    }

    @Override
    public void initListeners() {
        payOkButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_other_cancle:
                finish();
                break;
            case R.id.pay_other_method:
                float f;
                try {
                    f = Float.parseFloat(amountInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // 金额为空或无效时不跳转
                    break;
                }
                Intent intent = new Intent(PayOther.this, PayMethod.class);
                // The amount is converted to hundredths and truncated toward zero. 12.5 becomes
                // 1250, while 1.234 becomes 123.4 and then 123. PayMethod reads this value as
                // bounty.
                intent.putExtra("bounty", (int)(f*100));
                intent.putExtra("live", live);
                startActivity(intent);
                // Because this dialog finishes here, cancelling in PayMethod returns to the screen
                // below rather than to this dialog.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }
}
