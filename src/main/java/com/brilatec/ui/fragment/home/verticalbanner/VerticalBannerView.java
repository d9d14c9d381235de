package com.brilatec.ui.fragment.home.verticalbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one item of its adapter at a time and, once started, every GAP ms slides the shown item
 * up and out while the next one slides in from below. After the last item comes the first again.
 * A list of fewer than two items does not move.
 */
public class VerticalBannerView extends FrameLayout {

    static final int GAP = 4000;
    static final int ANIM_DURATION = 1000;

    private BaseBannerAdapter mAdapter;
    /** The item on show, and the one waiting below it for the next flip. */
    private View mFirstView;
    private View mSecondView;
    /** Index of the item in mFirstView. */
    private int mPosition;
    private boolean isStarted;
    private AnimatorSet mAnimator;

    private final Runnable mFlipRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 1 && mFirstView != null) {
                performSwitch();
            }
            postDelayed(this, GAP);
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        mAdapter = adapter;
        setupAdapter();
    }

    /** Rebuilds the views from the adapter's current list, starting again at its first item. */
    public void onChanged() {
        setupAdapter();
    }

    /** Starts the timed flipping; a second call while running changes nothing. */
    public void start() {
        if (mAdapter == null || isStarted || mAdapter.getCount() < 2) {
            return;
        }
        isStarted = true;
        removeCallbacks(mFlipRunnable);
        postDelayed(mFlipRunnable, GAP);
    }

    @SuppressWarnings("unchecked")
    private void setupAdapter() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        removeAllViews();
        mFirstView = null;
        mSecondView = null;
        mPosition = 0;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        mFirstView = mAdapter.getView(this);
        mSecondView = mAdapter.getView(this);
        mAdapter.setItem(mFirstView, mAdapter.getItem(0));
        mAdapter.setItem(mSecondView, mAdapter.getItem(1 % mAdapter.getCount()));
        mSecondView.setVisibility(View.INVISIBLE);
        addView(mFirstView);
        addView(mSecondView);
    }

    private void performSwitch() {
        int height = getHeight();
        mSecondView.setTranslationY(height);
        mSecondView.setVisibility(View.VISIBLE);
        ObjectAnimator out = ObjectAnimator.ofFloat(mFirstView, "translationY", 0, -height);
        ObjectAnimator in = ObjectAnimator.ofFloat(mSecondView, "translationY", height, 0);
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(out, in);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishSwitch();
            }
        });
        mAnimator.start();
    }

    @SuppressWarnings("unchecked")
    private void finishSwitch() {
        mAnimator = null;
        View shown = mSecondView;
        mSecondView = mFirstView;
        mFirstView = shown;
        int count = mAdapter.getCount();
        mPosition = (mPosition + 1) % count;
        mSecondView.setTranslationY(0);
        mSecondView.setVisibility(View.INVISIBLE);
        mAdapter.setItem(mSecondView, mAdapter.getItem((mPosition + 1) % count));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStarted) {
            removeCallbacks(mFlipRunnable);
            postDelayed(mFlipRunnable, GAP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFlipRunnable);
        super.onDetachedFromWindow();
    }
}
