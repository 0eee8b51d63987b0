/*
 * Shows an instruction screen whose only behaviour is closing itself. initLayout sets the content
 * view and injects backImg, and initListener routes its clicks to onClick, which finishes the
 * activity for the back image id.
 */
package tv.taldalin.sport.fragment.money;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;

/**
 * 提现说明
 */

public class GetMoneyInstructionActivity extends BaseActivity implements
    View.OnClickListener {
  ImageView backImg;

  @Override public void initLayout() {setContentView(2130968619); ButterKnife.inject(this);}

  @Override public void initData() {

  }

  @Override public void initListener() {
    backImg.setOnClickListener(this);
  }

  @Override public void initEvents() {

  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_img:
        finish();
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.inject(this);
  }
}
