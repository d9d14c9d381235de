/*
 * Percent-encodes a string as UTF-8 for a URL query parameter; spaces become '+'.
 */
package cn.velvatra.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 按 UTF-8 对 URL 参数编码.
 */
public class URLCoderUtils {

	public static String URLEncoder(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a required charset on every Java platform, so this is not reached.
			throw new IllegalStateException(e);
		}
	}
}
