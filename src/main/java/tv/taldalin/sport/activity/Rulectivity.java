/*
 * Shows a screen whose only control is a close button that finishes the activity; on creation it
 * also registers itself with the shared MyAapplication instance.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.ImageView;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.config.MyAapplication;

public class Rulectivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeButton;

    @Override
    public void initContentView() {
        setContentView(2130968645);
        MyAapplication.getInstance().addActivity(this);
    }

    @Override
    public void initViews() {
        closeButton = (ImageView) findViewById(R.id.close_button);
    }

    @Override
    public void initListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;
        }
    }
}
