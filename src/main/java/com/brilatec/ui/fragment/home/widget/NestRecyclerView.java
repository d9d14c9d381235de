package com.brilatec.ui.fragment.home.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * List nested in the home list: it does not scroll on its own (nested scrolling is off), so a drag
 * over it moves the home list, which shows all of its rows.
 */
public class NestRecyclerView extends RecyclerView {

    public NestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
