/*
 * Creates the swipe layout in onCreate and attaches it in onPostCreate, after the subclass has set
 * its content view. setSwipeBackEnable works only after onCreate, because the layout is null
 * before then.
 */
package cn.velvatra.framework.activity;

import android.os.Bundle;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * 可从左边缘滑动关闭的 Activity: 内容放在 {@link SwipeBackLayout} 里.
 */
public class BaseSwipeBackActivity extends BaseActivity {

	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackLayout.attachToActivity(this);
	}

	public void setSwipeBackEnable(boolean enable) {
		swipeBackLayout.setEnableGesture(enable);
	}
}
