/*
 * Parses a response body into the class given to setTargetClass, which must be called before
 * parse. Before parsing, it saves the raw body to the cache when its "e" field reads "9999".
 */
package com.brilatec.ui.parsers;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.ParserTarget;
import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.framework.util.SingletonFactory;
import cn.velvatra.framework.util.SystemUtils;

import com.google.gson.Gson;
import com.brilatec.ui.util.CacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheParser<T> implements AbstractRequest.Parser<T, String>, ParserTarget {
    private static Gson gson = new Gson();
    private Class<?> targetClass;

    public void setTargetClass(Class<?> tc) {
        targetClass = tc;
    }

    @Override
    public T parse(AbstractRequest<T> request, String body) {
        try {
            JSONObject object = null;
            object = new JSONObject(body);
            // String.valueOf lets a numeric 9999 and a string "9999" both match the comparison
            // below.
            String jsonElement = String.valueOf(object.get("e"));
            if ("9999".equals(jsonElement)) {
                // The cache key is the request URL followed by the app version name, so entries
                // are kept apart per app version.
                CacheUtil.putString(BaseApplication.getContext(), request.getURL() + SystemUtils.getVersionName(), body);
            }
        } catch (JSONException e) {
        }
        T t = (T) SingletonFactory.getInstance(Gson.class).fromJson(body, targetClass);
        return t;
    }


    @Override
    public Class<?> getTargetClass() {
        return null;
    }
}
