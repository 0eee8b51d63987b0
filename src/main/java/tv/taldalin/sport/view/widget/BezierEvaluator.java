/*
 * Maps an animation fraction to a point on a cubic Bézier curve with two control points fixed at
 * construction, so a ValueAnimator.ofObject can move a view along that curve from its start value
 * to its end value.
 */
package tv.taldalin.sport.view.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线计算轨迹的组
 * 根据传入的参数，设定刷新曲线点的位置
 * 这样计算出来的就是动画的轨迹
 */
public class BezierEvaluator implements TypeEvaluator {

    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2){
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }
    /**
     * 计算轨迹
     * @param t 值为0~1
     * @param startValue 起始点
     * @param endValue   终点
     * @return 曲线上对应的点
     */
    public PointF bezierPoint(float t, PointF startValue, PointF endValue) {
        //三阶贝塞尔曲线
        float one_t = 1 - t;

        // The weights (1-t)^3, 3(1-t)^2·t, 3(1-t)·t^2 and t^3 always sum to 1; at t = 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125, and t = 0 or 1 returns exactly the start or end point.
        PointF point = new PointF();
        point.x = one_t * one_t * one_t * startValue.x
                + 3 * one_t * one_t * t * controlPoint1.x
                + 3 * one_t * t * t * controlPoint2.x
                + t * t * t * endValue.x;
        point.y = one_t * one_t * one_t * startValue.y
                + 3 * one_t * one_t * t * controlPoint1.y
                + 3 * one_t * t * t * controlPoint2.y
                + t * t * t * endValue.y;

        return point;

    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endObject) {
        // Both values must be PointF or the casts throw ClassCastException.
        return bezierPoint(fraction,(PointF)startValue,(PointF)endObject);
    }
}
