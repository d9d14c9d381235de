package com.brilatec.ui.activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * The old home's swipe-back: the start of a swipe gives a short buzz, as the home's vibrate does.
 */
public class SwipeListener implements SwipeBackLayout.SwipeListener {

    private final BrilatecHomeActivity activity;

    public SwipeListener(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
        ((android.os.Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE))
                .vibrate(new long[] {0, 20}, -1);
    }

    @Override
    public void onScrollOverThreshold() {
    }
}
