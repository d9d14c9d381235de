/*
 * TextView that reveals text one character at a time by posting a Runnable through a Handler. When
 * sound is enabled it plays a short asset sound through a SoundPool at each step. The pool is
 * released on detach and loaded again on attach, and an unfinished animation resumes from its
 * current index.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brilatec.ui.managers.GameFileManager;

import java.io.IOException;

public class TypeWriterTextView extends TextView {
    CharSequence mText;
    int mIndex;
    long mDelay = 160; // Default 160ms delay
    SoundPool soundPool;
    /**
     * -1 means no sound is loaded; play and stop are both skipped then.
     */
    int soundID = -1;
    int streamID;
    OnAnimtationCompleteListener mOnAnimtationCompleteListener;

    public interface OnAnimtationCompleteListener {
        public void onAnimationComplete();
    }

    public TypeWriterTextView(Context context) {
        super(context);
        init();
    }

    public TypeWriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnAnimtationCompleteListener(OnAnimtationCompleteListener l) {
        mOnAnimtationCompleteListener = l;
    }

    private void init() {
        loadAudio();
    }

    private void loadAudio() {
        // The layout preview has no game settings or assets to load from.
        if (isInEditMode()) {
            return;
        }

        if (!GameFileManager.getInstance().isSoundEnabled()) {
            return;
        }

        // At most one stream plays at a time, so each step's sound takes the place of the previous
        // one.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        AssetFileDescriptor afd;
        try {
            afd = getContext().getAssets().openFd("textMusic.mp3");
            soundID = soundPool.load(afd, 1);
            afd.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    Handler mHandler = new Handler();
    Runnable animationRun = new Runnable() {
        @Override
        public void run() {
            // The first run shows "" and each later run adds a character: "abc" shows "", "a",
            // "ab", "abc", which is four runs, about 640 ms at the default delay.
            setText(mText.subSequence(0, mIndex++));
            if (soundID != -1) {
                streamID = soundPool.play(soundID, 0.4f, 0.4f, 0, 0, 1);
            }
            // When "abc" is done, mIndex is 4, which is past the length, so the loop stops and the
            // listener fires once.
            if (mIndex <= mText.length()) {
                mHandler.postDelayed(animationRun, mDelay);
            } else {
                if (soundPool != null && soundID != -1) {
                    soundPool.stop(streamID);
                }

                if (null != mOnAnimtationCompleteListener) {
                    mOnAnimtationCompleteListener.onAnimationComplete();
                }
            }
        }
    };

    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;
        setText("");
        // Cancels any pending step, so calling this again restarts the animation instead of
        // running two loops at once.
        mHandler.removeCallbacks(animationRun);
        mHandler.postDelayed(animationRun, mDelay);
    }

    public void setCharacterDelay(long millis) {
        mDelay = millis;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (soundPool == null) {
            loadAudio();
        }
        // An index at or below the length means the text is not fully shown yet; a finished
        // animation has index length + 1 and does not restart.
        if (mText != null && mIndex <= mText.length()) {
            mHandler.removeCallbacks(animationRun);
            mHandler.postDelayed(animationRun, mDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further steps from updating a view that is no longer shown.
        mHandler.removeCallbacks(animationRun);
        if (soundPool != null && soundID != -1) {
            soundPool.stop(streamID);
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            // Resetting soundID keeps the Runnable from calling play on the released pool, and the
            // null pool lets onAttachedToWindow load it again.
            soundID = -1;
        }
    }

}
