/*
 * A full-width popup with two buttons: one hands the app's share text to the system share chooser,
 * the other only closes the popup. The constructor only sizes the window. init must run before the
 * popup is shown, because it inflates the layout, wires both buttons to onClick and makes the
 * window focusable and dismissable by outside touches.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import tv.taldalin.sport.R;

/**
 * 设置页 "分享应用" 的弹窗: 分享给朋友 (系统分享, 文字带应用的下载地址) 或取消.
 * 显示前要先调用 init().
 */
public class shareApp_PopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;

    /** handler: 打开它的页面的 Handler (分享不需要回报结果, 不往里发消息) */
    public shareApp_PopWindow(Context context, Handler handler) {
        super(context);
        this.context = context;
        // The width fills the parent, and the height wraps whatever init inflates.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_app, null);
        contentView.findViewById(R.id.share_app_friends).setOnClickListener(this);
        contentView.findViewById(R.id.share_app_cancel).setOnClickListener(this);
        setContentView(contentView);
        // A transparent background drawable is set together with setOutsideTouchable, so that
        // touches outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_app_friends:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.account_share_text));
                Intent chooser = Intent.createChooser(share, context.getString(R.string.account_share_friends));
                // NEW_TASK lets the chooser start even when context is not an Activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
                // The popup closes once the chooser is launched; the share's outcome is never
                // observed.
                dismiss();
                break;
            case R.id.share_app_cancel:
                dismiss();
                break;
        }
    }
}
