/*
 * Routes the toolbar's navigation icon to the activity's onBackPressed, so tapping it behaves like
 * the system back key.
 */
package cn.velvatra.framework.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * 把标题栏的返回按钮绑到 Activity 的返回操作上.
 */
public class BackButtonBinder {

	private final Activity activity;

	public BackButtonBinder(Activity activity) {
		this.activity = activity;
	}

	public void bind(Toolbar toolbar) {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}
}
