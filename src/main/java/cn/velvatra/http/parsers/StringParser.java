/*
 * Hands the response body back unchanged, for callers wanting raw text.
 */
package cn.velvatra.http.parsers;

import cn.velvatra.http.HttpCallback;

public class StringParser implements HttpCallback.Parser<String, String> {

	@Override
	public String parse(HttpCallback<String> callback, String json) {
		return json;
	}

}
