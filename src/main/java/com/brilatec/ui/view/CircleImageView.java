/*
 * The ImageView's normal drawing is clipped to a circle centred in the view, with a radius of half
 * the shorter side. Afterwards a ring is stroked when the border width is above zero; the width
 * defaults to 0, meaning no ring, and the colour to opaque white.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brilatec.ui.R;

/**
 * Round image view for avatars: the image is cut to the largest circle that fits, with an optional
 * ring ({@code app:border_width}, {@code app:border_color} or {@link #setBorderColor(int)}).
 */
public class CircleImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(a.getDimension(R.styleable.CircleImageView_border_width, 0));
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, 0xFFFFFFFF));
        a.recycle();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 200x120 view, cx=100, cy=60 and radius=60, so the circle touches the top and
        // bottom edges.
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        // Save and restore limit the clip to the image, so the ring drawn after restore is not
        // clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        float border = borderPaint.getStrokeWidth();
        if (border > 0) {
            // A stroke is centred on its path, so moving in half the width puts the ring's outer
            // edge on the circle. With width 8 and radius 60 it spans 52 to 60.
            canvas.drawCircle(cx, cy, radius - border / 2, borderPaint);
        }
    }
}
