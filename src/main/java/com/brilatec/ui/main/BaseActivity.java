package com.brilatec.ui.main;

import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;

/**
 * Base of the older screens that load through Volley: the requests an activity adds go to the
 * app's queue and are cancelled when it is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    public void addRequest(Request<?> request) {
        request.setTag(this);
        BrilatecApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BrilatecApplication.getInstance().getRequestQueue().cancelAll(this);
    }
}
