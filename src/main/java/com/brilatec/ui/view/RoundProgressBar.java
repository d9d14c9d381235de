/*
 * setMax and setProgress clamp their values so that 0 <= progress <= max, then use postInvalidate,
 * so either can be called off the UI thread. onDraw works out the ring's square from the current
 * size on each frame.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress drawn as a ring: a grey circle with an arc over it that runs clockwise from the top,
 * progress / max of the way round.
 */
public class RoundProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2dp: at density 3 it is 6 px.
        ringWidth = 2 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setColor(Color.parseColor("#FF7B01"));
    }

    public synchronized void setMax(int max) {
        // A negative max becomes 0, and progress is lowered to fit; with max 0, only the grey ring
        // is drawn.
        if (max < 0) {
            max = 0;
        }
        this.max = max;
        if (progress > max) {
            progress = max;
        }
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // This centres a square of side min(width, height) and insets it by half the stroke, so
        // the stroke stays inside the view. In a 200x100 view with a 6 px stroke, size is 100 and
        // the oval runs from 53,3 to 147,97.
        float left = (getWidth() - size) / 2 + ringWidth / 2;
        float top = (getHeight() - size) / 2 + ringWidth / 2;
        oval.set(left, top, left + size - ringWidth, top + size - ringWidth);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        if (max > 0) {
            // -90 starts the arc at the top. Progress 25 of 100 sweeps 360 * 25 / 100 = 90 degrees
            // clockwise.
            canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        }
    }
}
