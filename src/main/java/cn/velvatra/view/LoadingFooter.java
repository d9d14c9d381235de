/*
 * Wraps one ProgressBar, created once; getView returns that same view each time.
 */
package cn.velvatra.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 列表底部的加载中提示.
 */
public class LoadingFooter {

	private final View view;

	public LoadingFooter(Context context) {
		view = new ProgressBar(context);
	}

	public View getView() {
		return view;
	}
}
