/*
 * Callback asking for the next page, with a flag for whether to load.
 */
package com.brilatec.ui.interfaces;

public interface OnLoadMoreListener {
    /**
     * 显示下一页
     */
    void onLoadMore(boolean shouldLoadMore);
}
