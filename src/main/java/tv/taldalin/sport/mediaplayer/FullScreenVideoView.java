/*
 * A VideoView that sizes itself to the aspect ratio of the video dimensions set from outside.
 * onMeasure takes the size the parent allows and shrinks one side so the box keeps that ratio.
 * While either dimension is still 0, the view keeps the default size.
 */
package tv.taldalin.sport.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 全屏播放的VideoView
 */

public class FullScreenVideoView extends VideoView {
    private int videoHeight;
    private int videoWidth;

    public FullScreenVideoView(Context paramContext)
    {
        super(paramContext);
    }

    public FullScreenVideoView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public FullScreenVideoView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public int getVideoHeight()
    {
        return this.videoHeight;
    }

    public int getVideoWidth()
    {
        return this.videoWidth;
    }

    // 按视频宽高比缩放测量尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int j = getDefaultSize(this.videoHeight, heightMeasureSpec);

        if ((this.videoWidth > 0) && (this.videoHeight > 0)) {
            // Cross-multiplying avoids division. For example, with a 1920x1080 video and 1000x1000
            // offered, 1920*1000 > 1080*1000, so the height becomes 1080*1000/1920 = 562.
            if (this.videoWidth * j > this.videoHeight * i)
                j = this.videoHeight * i / this.videoWidth;
            else if (this.videoWidth * j < this.videoHeight * i)
                i = this.videoWidth * j / this.videoHeight;
        }
        setMeasuredDimension(i, j);
    }
    /**
     * The setters only store the value and request no layout, so a new size applies at the next
     * measure pass.
     */
    public void setVideoHeight(int paramInt)
    {
        this.videoHeight = paramInt;
    }

    public void setVideoWidth(int paramInt)
    {
        this.videoWidth = paramInt;
    }
}
