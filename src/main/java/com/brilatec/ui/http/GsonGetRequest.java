package com.brilatec.ui.http;

import com.android.volley.Response;

import java.util.Map;

/** The old player's name for {@link JsonRequest}: a GET whose JSON reply Gson reads into clazz. */
public class GsonGetRequest<T> extends JsonRequest<T> {

    public GsonGetRequest(String url, Class<T> clazz, Map<String, String> headers,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }
}
