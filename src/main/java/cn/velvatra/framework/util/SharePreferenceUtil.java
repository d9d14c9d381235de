/*
 * Stores two play settings in the private "play_settings" preferences file: whether playing over a
 * mobile network is allowed and whether its warning dialog shows.
 */
package cn.velvatra.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 播放设置: 是否允许用移动网络播放, 是否提示移动网络.
 */
public class SharePreferenceUtil {

	private final SharedPreferences sp;

	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences("play_settings", Context.MODE_PRIVATE);
	}

	public void setPalyWith3G(boolean play) {
		// apply() updates the in-memory value at once and writes it to disk in the background.
		sp.edit().putBoolean("play_with_3g", play).apply();
	}

	public void setShow3GDialog(boolean show) {
		sp.edit().putBoolean("show_3g_dialog", show).apply();
	}
}
