/*
 * Sends a Volley GET to the given url and hands the listener the reply body as an instance of
 * clazz. Volley asks getHeaders for the headers to add, calls parseNetworkResponse on a worker
 * thread with the raw reply, then passes the parsed value to deliverResponse.
 */
package com.brilatec.ui.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Volley GET request whose JSON reply Gson turns into {@code clazz}. {@code headers} (may be null)
 * go with the request, e.g. the stored cookies as "COOKIE".
 */
public class JsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public JsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley adds these to the request; when the constructor got null, an empty map is
        // returned so Volley never sees null.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header, with UTF-8 when none is
            // named; an unknown charset throws UnsupportedEncodingException.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = gson.fromJson(json, clazz);
            // Gson returns null for an empty body or a bare null. Such a reply is reported as a
            // ParseError instead of reaching the listener.
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            // The cache entry is built from the reply's cache headers.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
