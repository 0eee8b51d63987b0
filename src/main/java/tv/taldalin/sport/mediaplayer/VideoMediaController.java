/*
 * Builds a horizontal bar of text views in code, with no layout file: play/pause, an elapsed/total
 * time label that takes the spare width, a page button and a close button. The player drives it
 * through setPlaying, setTime and setPageType, which only change labels. Taps are forwarded to a
 * ControlListener, which decides what play, page turn and close actually do.
 */
package tv.taldalin.sport.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 播放器底部的控制栏: 播放/暂停, 进度时间, 全屏(列表里)或退出全屏(全屏页), 关闭
 */
public class VideoMediaController extends LinearLayout implements View.OnClickListener {

    /** SHRINK: 列表里的小窗口; EXPAND: 全屏页 */
    public enum PageType {
        EXPAND, SHRINK
    }

    interface ControlListener {
        void onPlayPause();

        void onPageTurn();

        void onClose();
    }

    private final TextView playButton;
    private final TextView timeText;
    private final TextView pageButton;
    private final TextView closeButton;
    /**
     * Starts as SHRINK, matching the page button's initial label.
     */
    private PageType pageType = PageType.SHRINK;
    private ControlListener listener;

    public VideoMediaController(Context context) {
        this(context, null);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // ARGB color: the 0x99 alpha makes the black bar partly see-through.
        setBackgroundColor(0x99000000);
        playButton = addButton("暂停");
        timeText = addButton("00:00");
        // Width 0 with weight 1 makes the time label take all the width left after the buttons,
        // which pushes the page and close buttons to the right end.
        timeText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // addButton made the label clickable with this listener, and both are undone here so it
        // ignores taps.
        timeText.setOnClickListener(null);
        timeText.setClickable(false);
        pageButton = addButton("全屏");
        closeButton = addButton("关闭");
    }

    private TextView addButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // 8 dp converted to pixels by hand: at density 2 this gives 16 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    void setControlListener(ControlListener listener) {
        this.listener = listener;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        // Only the label follows pageType. Switching screens is left to the listener's onPageTurn.
        pageButton.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
    }

    public PageType getPageType() {
        return pageType;
    }

    void setPlaying(boolean playing) {
        // The label names the action a tap performs, so a playing video shows the pause label.
        playButton.setText(playing ? "暂停" : "播放");
    }

    void setTime(int position, int duration) {
        timeText.setText(format(position) + "/" + format(duration));
    }

    private static String format(int millis) {
        // Negative times clamp to 0. For example, 125000 ms gives 125 s, shown as 02:05, and
        // minutes past 99 print three digits.
        int seconds = Math.max(0, millis) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        // Until a listener is set, taps are dropped silently.
        if (listener == null) {
            return;
        }
        if (v == playButton) {
            listener.onPlayPause();
        } else if (v == pageButton) {
            listener.onPageTurn();
        } else if (v == closeButton) {
            listener.onClose();
        }
    }
}
