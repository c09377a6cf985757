/*
 * Computes points on a cubic Bezier curve for Android property animation. The start and end points
 * come with each call, and the two inner control points are fixed when the evaluator is built.
 */
package com.telvetec.babywatch.heart;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Cubic Bezier evaluator using two control points.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float timeLeft = 1.0f - t;
        // A new PointF is built on each call, so separate frames never share one object.
        PointF point = new PointF();//结果

        // Each coordinate is a weighted sum with weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3,
        // which always add up to 1. At t=0 the result is startValue and at t=1 it is endValue. At
        // t=0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
        point.x = timeLeft * timeLeft * timeLeft * (startValue.x)
                + 3 * timeLeft * timeLeft * t * (pointF1.x)
                + 3 * timeLeft * t * t * (pointF2.x)
                + t * t * t * (endValue.x);

        point.y = timeLeft * timeLeft * timeLeft * (startValue.y)
                + 3 * timeLeft * timeLeft * t * (pointF1.y)
                + 3 * timeLeft * t * t * (pointF2.y)
                + t * t * t * (endValue.y);
        return point;
    }


}
