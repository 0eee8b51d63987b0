/*
 * Forwards the "falg" extra to LoginActivity and finishes right away, so this activity never shows
 * a layout of its own.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;

import tv.taldalin.sport.base.BaseActivity;

/**
 * 去登录: 游客在直播间里点 "去登陆" 时打开. falg 是来源 ("yinsi"), split 为 "1" 时
 * 登录页盖在当前直播上打开, 本页随即关闭.
 */
public class OperationDonglu extends BaseActivity {

    @Override
    public void initData() {
        String falg = getIntent().getStringExtra("falg");
        String split = getIntent().getStringExtra("split");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("falg", falg);
        // Any split other than "1", including a missing one, adds FLAG_ACTIVITY_CLEAR_TOP, which
        // closes the activities above an existing LoginActivity in the task.
        if (!"1".equals(split)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        finish();
    }
}
