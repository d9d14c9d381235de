/*
 * Callback for a click on a child view inside a list item.
 */
package com.brilatec.ui.interfaces;

import com.brilatec.ui.adapter.ViewHolder;

public interface OnItemChildClickListener<T> {
    void onItemChildClick(ViewHolder viewHolder, T data, int position);
}
