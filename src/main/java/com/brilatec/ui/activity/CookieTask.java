package com.brilatec.ui.activity;

import android.os.AsyncTask;

import com.brilatec.ui.util.ExitHelper;
import com.brilatec.ui.utils.CookieUtils;

/**
 * Run on leaving the old home when {@link ExitHelper} holds a key: looks up the stored cookie of
 * that name and, if there is one, registers the device again so the server gets the cookies.
 */
public class CookieTask extends AsyncTask<Void, Void, String> {

    private final BrilatecHomeActivity activity;
    private final String key;
    private final ExitHelper exitHelper;

    public CookieTask(BrilatecHomeActivity activity, String key, ExitHelper exitHelper) {
        this.activity = activity;
        this.key = key;
        this.exitHelper = exitHelper;
    }

    @Override
    protected String doInBackground(Void... params) {
        return CookieUtils.getCookie(key);
    }

    @Override
    protected void onPostExecute(String cookie) {
        if (!cookie.isEmpty()) {
            activity.loadRegister();
        }
    }
}
