/*
 * Scales dip by screen density without rounding: 10 dip at density 1.5 gives 15.0.
 */
package cn.velvatra.framework.util;

import android.content.res.Resources;

/**
 * dip 到像素的换算.
 */
public class DimensionUtil {

	public static float dip2px(int dip) {
		return dip * Resources.getSystem().getDisplayMetrics().density;
	}
}
