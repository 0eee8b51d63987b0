/*
 * Fills the offline screen's title from the passed Live and wires the back control to close the
 * screen.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.TextView;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Live;

/**
 * 主播不在线: 回放页查询到直播没有推流时打开, extra "offline" 是这个直播 (可能没有).
 */
public class OfflineActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_offline);
    }

    @Override
    public void initData() {
        Live live = (Live) getIntent().getSerializableExtra("offline");
        TextView title = (TextView) findViewById(R.id.offline_title);
        // Without the extra, the title keeps whatever text the layout gives it.
        if (live != null) {
            title.setText(live.getTitle());
        }
        findViewById(R.id.offline_back).setOnClickListener(this);
    }

    /**
     * Only the back view registers this listener, so any click just finishes the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
