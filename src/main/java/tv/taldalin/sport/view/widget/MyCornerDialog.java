/*
 * Shows a given view in a dialog of the given theme, centred on screen, and sets only the window
 * dimensions that were passed as positive pixel values.
 */
package tv.taldalin.sport.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示给定布局的对话框, 样式 (圆角背景等) 由 style 决定.
 * width / height 大于 0 时是窗口的宽高 (px), 否则按样式默认 (包住内容).
 */
public class MyCornerDialog extends Dialog {

    public MyCornerDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Zero or a negative value keeps the style's size, so MATCH_PARENT (-1) cannot be
        // requested through these parameters.
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        window.setAttributes(params);
    }
}
