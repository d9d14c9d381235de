package com.brilatec.ui.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The device registration failed; it is tried again on the next start.
 */
public class RegisterErrorListener implements Response.ErrorListener {

    private final BrilatecHomeActivity activity;

    public RegisterErrorListener(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
