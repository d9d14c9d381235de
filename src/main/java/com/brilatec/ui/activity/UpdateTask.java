/*
 * Checks for an update off the main thread. doInBackground fetches JSON and parses it with Gson
 * into an UpdateBean. onPostExecute, back on the main thread, dismisses the settings screen's
 * progressDialog and picks one of three outcomes: a newer server version opens DialogActivity with
 * the bean's r part, while an equal or older version, or a failure, shows a toast.
 */
package com.brilatec.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.velvatra.framework.util.SystemUtils;

import com.brilatec.ui.beans.updatebeans.UpdateBean;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The settings' update check: asks the server for the newest version while the screen's progress
 * dialog shows, then offers the download when it is newer than the installed one.
 */
public class UpdateTask extends AsyncTask<Void, Void, UpdateBean> {

    private final Context context;
    private final SettingAcitity activity;

    public UpdateTask(Context context, SettingAcitity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected UpdateBean doInBackground(Void... params) {
        try {
            // The installed version name is appended to the query as is, without URL encoding.
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "https://api.host.example/clientupgrade/checkDownload?version=" + SystemUtils.getVersionName()).openConnection();
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            // The reader and the connection are closed even if Gson throws; any exception, whether
            // network or parse, becomes a null result.
            try {
                return new Gson().fromJson(reader, UpdateBean.class);
            } finally {
                reader.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(UpdateBean bean) {
        activity.progressDialog.dismiss();
        // A null bean stands for every failed fetch; a bean without r counts as a failure too.
        if (bean == null || bean.getR() == null) {
            Toast.makeText(context, "检查更新失败,请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (compareVersions(bean.getR().getVersionName(), SystemUtils.getVersionName()) > 0) {
            Intent intent = new Intent(context, DialogActivity.class);
            intent.putExtra("update_info", bean.getR());
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /** "8.1.7" as 817. */
    private static int number(String versionName) {
        // Strips a "-debug" tail and any dots; a null or empty name counts as 0. A part holding
        // other non-digit text makes parseInt throw.
        String digits = versionName == null ? "" : versionName.replaceAll("-debug.*", "").replace(".", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Compares two version names part by part, e.g. "8.10.0" after "8.9.7". */
    public static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.replaceAll("-debug.*", "").split("\\.");
        String[] y = b == null ? new String[0] : b.replaceAll("-debug.*", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A missing part counts as 0, so "8.1" equals "8.1.0". For "8.10.0" against "8.9.7",
            // the second part gives 10 - 9 = 1. Callers use only the sign.
            int d = (i < x.length ? number(x[i]) : 0) - (i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
