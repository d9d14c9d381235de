/*
 * Callback for a click on a list item, with its data and position.
 */
package com.brilatec.ui.interfaces;

import com.brilatec.ui.adapter.ViewHolder;

public interface OnItemClickListener<T> {
    void onItemClick(ViewHolder viewHolder, T data, int position);
}
