/*
 * The volume is read from the AudioManager on every draw rather than kept here, so the bar shows
 * whatever the music stream holds when it is redrawn, and touches write the volume and then
 * invalidate. Drawing and touch share one vertical span, from a quarter to three quarters of the
 * view's height, so the finger's height matches the bar's fill.
 */
package com.brilatec.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Volume control over the full-screen player: a slim upright bar at the right edge shows the
 * music stream's volume, and a drag along that edge strip raises or lowers it. Touches anywhere
 * else pass through to the player underneath.
 */
public class VolumeView extends View {

    private final AudioManager audioManager;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    /**
     * Both sizes are in dp scaled by density; at density 2 the bar is 8 px wide and the touch
     * strip 96 px.
     */
    private final float touchWidth;

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 4 * density;
        touchWidth = 48 * density;
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        levelPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Redraws on any visibility change, so the bar fetches the volume anew in onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Centres the bar in the touch strip: with width 1080, touchWidth 96 and barWidth 8, right
        // is 1036 and the bar spans 1028 to 1036, around 1032.
        float right = getWidth() - touchWidth / 2 + barWidth / 2;
        float top = getHeight() / 4f;
        float bottom = getHeight() * 3 / 4f;
        canvas.drawRect(right - barWidth, top, right, bottom, trackPaint);
        if (max > 0) {
            // With height 1920 the span is 480 to 1440, so volume 5 of 15 puts levelTop at 1440 -
            // 960 * 5 / 15 = 1120.
            float levelTop = bottom - (bottom - top) * current / max;
            canvas.drawRect(right - barWidth, levelTop, right, bottom, levelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (audioManager == null) {
            return false;
        }
        // Returning false for a down left of the strip declines the whole gesture, so its later
        // events go to the views below.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < getWidth() - touchWidth) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float top = getHeight() / 4f;
                float bottom = getHeight() * 3 / 4f;
                // With that span, y = 960 gives share 0.5, and with max 15 round(7.5) sets volume
                // 8; points above or below the span clamp to max or 0.
                float share = (bottom - event.getY()) / (bottom - top);
                share = Math.max(0f, Math.min(1f, share));
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Flags 0 change the volume without the system's volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(share * max), 0);
                invalidate();
                return true;
        }
        // Up and cancel are consumed without changing the volume.
        return true;
    }
}
