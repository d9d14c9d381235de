package com.brilatec.ui.activity;

import android.os.Message;

import com.brilatec.ui.beans.BannerBean;
import com.brilatec.ui.utils.CookieUtils;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The old home's banner thread: loads the banner once on its own thread, hands it to the home's
 * handler, then asks the handler to turn the banner every few seconds while the home lives.
 */
public class BannerRunnable implements Runnable {

    static final long TURN_MILLIS = 3000;

    private final BrilatecHomeActivity activity;

    public BannerRunnable(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://api.courseapp.example/ClientApi/loadimg"
                    + "?d=android" + "&version=" + CookieUtils.getVersion()).openConnection();
            BannerBean banner;
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                banner = new Gson().fromJson(reader, BannerBean.class);
            } finally {
                connection.disconnect();
            }
            if (banner != null) {
                Message.obtain(activity.handler, HomeHandler.MSG_BANNER, banner).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        while (!activity.isFinishing()) {
            try {
                Thread.sleep(TURN_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            activity.handler.sendEmptyMessage(HomeHandler.MSG_TURN);
        }
    }
}
