package com.solvivan.rocket.applock.free;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public final class BezierEvaluator implements TypeEvaluator {
    private PointF controlPoint1;
    /**
     * The same PointF is returned from every call, so a caller that keeps a point must copy it.
     */
    private PointF result = new PointF();

    public BezierEvaluator(PointF controlPoint) {
        this.controlPoint1 = controlPoint;
    }

    // Point on the quadratic Bezier curve from start to end through the control point.
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
        // fraction = 0 gives the start point and fraction = 1 the end point; fraction = 0.5 weights them 0.25 start,
        // 0.5 control and 0.25 end.
        this.result.x = (1.0f - fraction) * (1.0f - fraction) * startPoint.x + (1.0f - fraction) * 2.0f * fraction * this.controlPoint1.x + fraction * fraction * endPoint.x;
        this.result.y = (1.0f - fraction) * (1.0f - fraction) * startPoint.y + (1.0f - fraction) * 2.0f * fraction * this.controlPoint1.y + fraction * fraction * endPoint.y;
        return this.result;
    }
}
