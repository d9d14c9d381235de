package com.brilatec.ui.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The validate call for an online video failed: nothing can be played. */
class DbVideoValidateErrorListener implements Response.ErrorListener {

    private final VideoPlayerActivity activity;

    DbVideoValidateErrorListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showNoVideoDialog();
    }
}
