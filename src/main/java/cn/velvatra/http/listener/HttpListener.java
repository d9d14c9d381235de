package cn.velvatra.http.listener;

import cn.velvatra.http.HttpCallback;

/**
 * 旧版请求的监听器, 与 {@link HttpCallback.HttpListener} 相同.
 */
public interface HttpListener<T> extends HttpCallback.HttpListener<T> {
}
