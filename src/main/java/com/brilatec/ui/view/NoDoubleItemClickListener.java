package com.brilatec.ui.view;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that lets one click through and drops the item clicks that follow within a
 * second, so a quick double tap on a row opens its page only once.
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleItemClick(parent, view, position, id);
        }
    }

    protected abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
