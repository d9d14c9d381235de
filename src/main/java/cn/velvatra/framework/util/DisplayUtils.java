/*
 * Scales dp by screen density, then rounds: 3 dp at density 1.5 gives 4.5, which rounds to 5.
 */
package cn.velvatra.framework.util;

import android.content.res.Resources;

/**
 * dp 与像素的换算.
 */
public class DisplayUtils {

	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
