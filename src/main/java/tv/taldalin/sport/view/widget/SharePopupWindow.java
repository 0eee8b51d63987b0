/*
 * A full-width popup with send and cancel buttons for one Live. Send passes the live to
 * ShareSubscribePopupWindow.shareLive, which opens the system chooser, and both buttons dismiss
 * the popup. The constructor only sets the window size; init inflates the content and connects the
 * buttons.
 */
package tv.taldalin.sport.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;

/**
 * 分享一个直播的弹窗 (系统的分享: 标题和分享链接). 显示前要先调用 init().
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private Handler handler;
    private Live live;

    public SharePopupWindow(Context context, Handler handler, Live live) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.live = live;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_live, null);
        contentView.findViewById(R.id.share_live_send).setOnClickListener(this);
        contentView.findViewById(R.id.share_live_cancel).setOnClickListener(this);
        setContentView(contentView);
        // PopupWindow handles outside touches through its background, so a fully transparent
        // drawable lets setOutsideTouchable work without drawing a visible frame.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_live_send:
                // Dismissed right after the chooser is launched, so the popup closes whether or
                // not a target is picked.
                ShareSubscribePopupWindow.shareLive(context, live);
                dismiss();
                break;
            case R.id.share_live_cancel:
                dismiss();
                break;
        }
    }
}
