/*
 * Posts the stored play records in one form request. Only on HTTP 200 does it ask the ExitHelper
 * to remove the string it sent; any other code or any exception leaves the records stored. The
 * request carries the two stored cookies joined into one header value.
 */
package com.brilatec.ui.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.brilatec.ui.util.ExitHelper;
import com.brilatec.ui.utils.CookieUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the play records the old player keeps (each "client|user,vid,start,end,seconds,position,
 * check,aid;") as the form field records; once the server takes them they are dropped.
 */
class UploadRecordTask extends AsyncTask<Void, Void, Boolean> {

    static final String UPLOAD_URL = "http://api.videoapp.example/ClientApi/playrecord";

    private final String records;
    private final ExitHelper exitHelper;

    UploadRecordTask(Context context, String records, ExitHelper exitHelper) {
        this.records = records;
        this.exitHelper = exitHelper;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("COOKIE", CookieUtils.getCookie("BRILATEC_COOKIE")
                    + CookieUtils.getCookie("BRILATEC_COOKIE_SILVER"));
            OutputStream out = conn.getOutputStream();
            try {
                // URL-encoding keeps the separators '|', ',' and ';' intact inside the single
                // records field.
                out.write(("records=" + URLEncoder.encode(records, "UTF-8")).getBytes("UTF-8"));
            } finally {
                // The body is closed before getResponseCode, which sends the request and waits for
                // the reply.
                out.close();
            }
            // Only 200 counts as taken; a 201 or a redirect code returns false and the records
            // stay.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                // The connection is released on success and failure alike.
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (sent) {
            // Removal runs on the main thread and receives the exact string that was uploaded.
            exitHelper.removeRecords(records);
        }
    }
}
