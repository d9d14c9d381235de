/*
 * Reserves divider space in getItemOffsets and paints the same drawable into that space in onDraw,
 * so both must agree on which cells get a right or bottom line. A cell's column and row are worked
 * out from its adapter position and the GridLayoutManager span count, which assumes every item
 * fills exactly one span.
 */
package com.brilatec.ui.fragment.secondpage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between the cells of a grid list, drawn with the given drawable: a line to the right
 * of every cell but the last in its row, and one below every cell but those of the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * Any other layout manager counts as one column, so every item is in the last column and only
     * bottom lines appear.
     */
    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean lastColumn(int position, int spanCount) {
        // With 3 spans, positions 2, 5 and 8 end a row, because (2+1)%3 == 0.
        return (position + 1) % spanCount == 0;
    }

    private boolean lastRow(int position, int spanCount, int count) {
        // Ceiling division: 7 items in 3 spans gives (7+2)/3 = 3 rows, so only position 6 has 6/3
        // == 2 and counts as the last row.
        int rows = (count + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position, so it gets no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        outRect.set(0, 0, lastColumn(position, spanCount) ? 0 : divider.getIntrinsicWidth(),
                lastRow(position, spanCount, count) ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!lastColumn(position, spanCount)) {
                int left = child.getRight() + lp.rightMargin;
                // The vertical line reaches the divider height past the cell's bottom, so it also
                // fills the corner where it meets the horizontal line below.
                divider.setBounds(left, child.getTop() - lp.topMargin, left + divider.getIntrinsicWidth(),
                        child.getBottom() + lp.bottomMargin + divider.getIntrinsicHeight());
                divider.draw(c);
            }
            if (!lastRow(position, spanCount, count)) {
                // Starts at the child's bottom margin edge, which is exactly where getItemOffsets
                // reserved space.
                int top = child.getBottom() + lp.bottomMargin;
                divider.setBounds(child.getLeft() - lp.leftMargin, top,
                        child.getRight() + lp.rightMargin, top + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
    }
}
