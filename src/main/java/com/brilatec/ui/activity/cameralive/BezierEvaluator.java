/*
 * Moves a PointF along a cubic Bezier path whose two control points are fixed at construction,
 * while the animator supplies the start and end points.
 */
package com.brilatec.ui.activity.cameralive;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    // Cubic Bezier curve from pointF0 to pointF, with pointF1 and pointF2 as control points.
    @Override
    public PointF evaluate(float time, PointF pointF0, PointF pointF) {
        // mTime is 1 - t; at t = 0 the weights are 1, 0, 0, 0 (pointF0), at t = 1 they are 0, 0,
        // 0, 1 (pointF), and at t = 0.5 each end weighs 0.125 and each control point 0.375.
        float mTime = 1.0f - time;
        PointF pointf = new PointF();
        pointf.x = mTime * mTime * mTime * pointF0.x + 3 * mTime * mTime * time * pointF1.x +
                3 * mTime * time * time * pointF2.x + time * time * time * pointF.x;
        pointf.y = mTime * mTime * mTime * pointF0.y + 3 * mTime * mTime * time * pointF1.y +
                3 * mTime * time * time * pointF2.y + time * time * time * pointF.y;
        return pointf;
    }
}
