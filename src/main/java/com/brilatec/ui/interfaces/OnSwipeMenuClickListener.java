/*
 * Callback for a click on an item's swipe menu, with data and position.
 */
package com.brilatec.ui.interfaces;

import com.brilatec.ui.adapter.ViewHolder;

public interface OnSwipeMenuClickListener<T> {
    void onSwipMenuClick(ViewHolder viewHolder, T data, int position);
}
