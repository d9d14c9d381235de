/*
 * Decodes twice: a bounds-only pass to read the size, then a real decode at the chosen sample
 * size.
 */
package cn.velvatra.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码.
 */
public class ImageUtillity {

	/**
	 * 从文件解码图片, 按 2 的倍数缩小到不小于 reqWidth x reqHeight; 两者为 0 时按原大小. 读不出时为 null.
	 */
	public static Bitmap decodeBitmapFromSDCard(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Doubles while the next halving still fits. For a 4000x3000 image and a 1000x750
			// target, it goes to 2, then 4, stops before 8, and decodes 1000x750.
			while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
