/*
 * Shows the about screen through BaseActivity's setup hooks. initLayout sets the layout and
 * registers the activity with the application object, and initViews finds the back button.
 * setListeners makes this activity its click listener, and onClick closes the screen.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.ImageView;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.config.MyAapplication;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_about);
        MyAapplication.getInstance().addActivity(this);
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.backButton);
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
        }
    }
}
