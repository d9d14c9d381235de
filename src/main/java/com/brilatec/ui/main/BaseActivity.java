package com.brilatec.ui.main;

import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Base of the older screens that load through Volley: one request queue for the whole app, and
 * the requests an activity adds are cancelled when it is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BrilatecApplication.getContext());
        }
        return requestQueue;
    }

    public void addRequest(Request<?> request) {
        request.setTag(this);
        getRequestQueue().add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getRequestQueue().cancelAll(this);
    }
}
