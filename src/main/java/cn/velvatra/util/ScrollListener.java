/*
 * Starts one load each time the list reaches its end. It remembers whether the previous scroll
 * callback was at the end and loads only on the change from not at the end to at the end.
 */
package cn.velvatra.util;

import android.view.View;
import android.widget.AbsListView;

import cn.velvatra.view.LoadingFooter;

import com.brilatec.ui.main.BaseFragment;

/**
 * 分页加载: 列表滚到底时让 Fragment 加载下一页, 加载时显示底部的 {@link LoadingFooter}.
 */
public class ScrollListener implements AbsListView.OnScrollListener {

	private final BaseFragment fragment;
	private final LoadingFooter footer;
	private boolean atEnd;

	public ScrollListener(BaseFragment fragment, LoadingFooter footer) {
		this.fragment = fragment;
		this.footer = footer;
	}

	public void startLoad() {
		footer.getView().setVisibility(View.VISIBLE);
		fragment.loadData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// At the end when the last visible row is the last item, e.g. rows 15 to 19 of 20; an
		// empty list never counts.
		boolean end = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (end && !atEnd) {
			startLoad();
		}
		// Saved after the check, so staying at the end starts no second load.
		atEnd = end;
	}
}
