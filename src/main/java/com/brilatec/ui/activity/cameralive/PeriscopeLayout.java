/*
 * Overlay for likes. Each addHeart call adds a randomly tinted heart at the bottom centre, grows
 * and fades it in over 300 ms, then moves it for 3000 ms along a curve built by BezierEvaluator
 * from two random control points to a random spot on the top edge. The heart fades out as it rises
 * and is removed when the whole sequence ends. The path is computed from the layout's size at the
 * moment the heart is added, so hearts added before layout get zero-sized bounds.
 */
package com.brilatec.ui.activity.cameralive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilatec.ui.R;

import java.util.Random;

/**
 * Layer for likes in the live room: each addHeart puts a heart at the bottom centre, which grows
 * in and then floats up along a random curve, fading, and is removed at the top.
 */
public class PeriscopeLayout extends RelativeLayout {

    /**
     * One of these tints is picked at random for each heart.
     */
    private static final int[] COLORS = {
            Color.parseColor("#FF7B01"), Color.parseColor("#FF4081"), Color.parseColor("#FFC600"),
            Color.parseColor("#2080D0"), Color.parseColor("#8BC34A")};

    private final Random random = new Random();
    /**
     * Heart edge length in pixels: 24 dp times the display density, for example 72 px at density
     * 3.
     */
    private final int heartSize;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        heartSize = (int) (24 * getResources().getDisplayMetrics().density);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        // mutate() gives this heart its own drawable state, so tinting it does not change other
        // hearts built from the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.iv_comment_dianzan_yes).mutate();
        drawable.setTint(COLORS[random.nextInt(COLORS.length)]);
        heart.setImageDrawable(drawable);
        LayoutParams params = new LayoutParams(heartSize, heartSize);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, params);

        AnimatorSet enter = new AnimatorSet();
        // Alpha and both scales grow together from 20%; playSequentially starts the rise only
        // after this 300 ms entry has finished.
        enter.playTogether(ObjectAnimator.ofFloat(heart, View.ALPHA, 0.2f, 1f),
                ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.2f, 1f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.2f, 1f));
        enter.setDuration(300);

        // The rise's start, end and control points are fixed now, when the heart is added.
        ValueAnimator rise = floatAnimator(heart);
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(enter, rise);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each heart removes itself when its animation ends, so finished hearts do not
                // pile up in the layout.
                removeView(heart);
            }
        });
        all.start();
    }

    /** Moves the heart from the bottom centre to a random point on the top edge, fading out. */
    private ValueAnimator floatAnimator(final View heart) {
        int width = getWidth();
        int height = getHeight();
        // The start matches the bottom-centre layout position; with width 1080, height 1920 and
        // heartSize 72 it is (504, 1848).
        PointF start = new PointF((width - heartSize) / 2f, height - heartSize);
        // The end x is random in [0, width - heartSize) at y 0; Math.max keeps nextInt's bound
        // positive when the view is narrower than a heart or not yet laid out.
        PointF end = new PointF(random.nextInt(Math.max(width - heartSize, 1)), 0);
        // The first control point lies in the lower half [height/2, height) and the second in the
        // upper half [0, height/2), which bends the path as it climbs.
        PointF control1 = new PointF(random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height / 2, 1)) + height / 2f);
        PointF control2 = new PointF(random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height / 2, 1)));
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                // setX and setY place the heart directly, overriding where the layout rules put
                // it.
                heart.setX(point.x);
                heart.setY(point.y);
                // Alpha is 1 minus the animated fraction, so it reaches 0 as the heart arrives at
                // the end point.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.setDuration(3000);
        return animator;
    }
}
