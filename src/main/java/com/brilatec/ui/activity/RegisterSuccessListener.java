package com.brilatec.ui.activity;

import com.android.volley.Response;
import com.brilatec.ui.beans.RegisterBean;

/**
 * The device is registered; the reply carries nothing the home reads.
 */
public class RegisterSuccessListener implements Response.Listener<RegisterBean> {

    private final BrilatecHomeActivity activity;

    public RegisterSuccessListener(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RegisterBean response) {
    }
}
