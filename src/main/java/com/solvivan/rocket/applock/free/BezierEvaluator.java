package com.solvivan.rocket.applock.free;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public final class BezierEvaluator implements TypeEvaluator {
    private PointF controlPoint1;
    /**
     * The same PointF is returned from every call, so a caller that keeps a point must copy it.
     */
    private PointF result = new PointF();

    public BezierEvaluator(PointF pointF) {
        this.controlPoint1 = pointF;
    }

    // Point on the quadratic Bezier curve from start to end through the control point.
    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        PointF pointF = (PointF) obj;
        PointF pointF2 = (PointF) obj2;
        // f = 0 gives the start point and f = 1 the end point; f = 0.5 weights them 0.25 start,
        // 0.5 control and 0.25 end.
        this.result.x = (1.0f - f) * (1.0f - f) * pointF.x + (1.0f - f) * 2.0f * f * this.controlPoint1.x + f * f * pointF2.x;
        this.result.y = (1.0f - f) * (1.0f - f) * pointF.y + (1.0f - f) * 2.0f * f * this.controlPoint1.y + f * f * pointF2.y;
        return this.result;
    }
}
