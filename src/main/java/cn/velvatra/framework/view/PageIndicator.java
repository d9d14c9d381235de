package cn.velvatra.framework.view;

import android.support.v4.view.ViewPager;

/**
 * 唤起 外界用于控制 indiactor的接口
 * 
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param initialPosition
	 *            - The position that the {@link ViewPager} should be showing.
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * 设置位置
	 * */
	void setCurrentItem(int item);

	/**
	 * 绑定监听器
	 * */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 当位置/数据变更时，需要调用
	 */
	void notifyDataSetChanged();
}
