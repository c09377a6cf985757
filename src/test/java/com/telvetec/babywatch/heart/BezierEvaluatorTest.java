/*
 * Checks BezierEvaluator built with the points (0,100) and (100,100), sampling the curve between
 * start (0,0) and end (100,0) at t = 0, 0.5 and 1.
 */
package com.telvetec.babywatch.heart;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BezierEvaluatorTest {

    @Test
    public void curveRunsFromStartThroughControlPointsToEnd() {
        BezierEvaluator evaluator = new BezierEvaluator(new PointF(0, 100), new PointF(100, 100));
        PointF start = new PointF(0, 0);
        PointF end = new PointF(100, 0);

        PointF first = evaluator.evaluate(0f, start, end);
        PointF middle = evaluator.evaluate(0.5f, start, end);
        PointF last = evaluator.evaluate(1f, start, end);

        // At t = 0 and t = 1 the result must equal the start and end points exactly.
        assertEquals(0f, first.x, 1e-4);
        assertEquals(0f, first.y, 1e-4);
        // The midpoint matches cubic weights 1/8, 3/8, 3/8, 1/8 at t = 0.5: x = 3/8·100 + 1/8·100
        // = 50, and y = 3/8·100 + 3/8·100 = 75.
        assertEquals(50f, middle.x, 1e-4);
        assertEquals(75f, middle.y, 1e-4);
        assertEquals(100f, last.x, 1e-4);
        assertEquals(0f, last.y, 1e-4);
    }
}
