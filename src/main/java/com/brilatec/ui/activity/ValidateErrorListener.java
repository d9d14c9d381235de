/*
 * Any error from the validate request, whether network or server, ends in the activity's no-video
 * dialog; nothing is retried.
 */
package com.brilatec.ui.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The validate call failed: nothing can be played. */
class ValidateErrorListener implements Response.ErrorListener {

    private final VideoPlayerActivity activity;

    ValidateErrorListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showNoVideoDialog();
    }
}
