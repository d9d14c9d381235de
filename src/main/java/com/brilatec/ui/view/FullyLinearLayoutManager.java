package com.brilatec.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager for a list shown whole inside a scrolling page: the list takes the height
 * of all its items (a wrap_content RecyclerView measures them all) and leaves vertical scrolling
 * to the page.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
