package com.brilatec.ui.network;

import com.android.volley.Response;
import com.brilatec.ui.http.JsonRequest;

import java.util.Map;

/** The Gson-parsed GET request of the web pages, with the stored cookies as headers. */
public class ApiRequest<T> extends JsonRequest<T> {

    public ApiRequest(String url, Class<T> clazz, Map<String, String> headers,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }
}
