package com.brilatec.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for a grid shown whole inside a scrolling page: the grid takes the height
 * of all its rows (a wrap_content RecyclerView measures them all) and leaves vertical scrolling to
 * the page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
