package com.brilatec.ui.activity;

import android.os.AsyncTask;

import com.brilatec.ui.utils.CookieUtils;

/**
 * The old home's start check: shows the home's progress dialog while it reads the installed
 * version, then registers the device with that version.
 */
public class VersionTask extends AsyncTask<Void, Void, String> {

    private final BrilatecHomeActivity activity;

    public VersionTask(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        return CookieUtils.getVersion();
    }

    @Override
    protected void onPostExecute(String version) {
        activity.progressDialog.dismiss();
        if (!activity.isFinishing()) {
            activity.loadRegister();
        }
    }
}
