package com.brilatec.ui.td;

/**
 * The reply of the old player's validate call (?aid=&vid=): status 1 when the user may play the
 * video, with url the address to play it from.
 */
public class ValidateResponse {
    private int status;
    private String url;

    public boolean isAllowed() {
        return status == 1;
    }

    public String getUrl() {
        return url;
    }
}
