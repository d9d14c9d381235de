/*
 * Item click callback that also passes the item's view type.
 */
package com.brilatec.ui.interfaces;

import com.brilatec.ui.adapter.ViewHolder;

public interface OnMultiItemClickListeners<T> {
    void onItemClick(ViewHolder viewHolder, T data, int viewType, int position);
}
