/*
 * Full-screen startup screen that prepares a logo-image request and checks connectivity each time
 * it becomes visible. onCreate builds the request URL from the app version and runs
 * DataInitializer.init. onStart then either starts a NetworkCheckThread or, when there is no
 * usable network, shows a dialog whose buttons open network settings or cancel. loadLogoImage
 * sends the prepared URL as a JsonRequest parsed into BannerBean, with success and error listeners
 * that hold this activity.
 */
package com.brilatec.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.BannerBean;
import com.brilatec.ui.http.JsonRequest;
import com.brilatec.ui.utils.CookieUtils;
import com.brilatec.ui.utils.DataInitializer;
import com.brilatec.ui.main.BaseActivity;

import java.io.IOException;

public class BrilatecLogoAcitivity extends BaseActivity {
    private String url;
    String pendingText = "";
    String pendingTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_brilatec_logo_layout);

        // If getAppVersion throws, the error is only logged and url stays null.
        try {
            url = "http://api.example/ClientApi/loadimg?d=android&version="
                    + CookieUtils.getAppVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An IOException from initialisation is logged, and startup continues.
            DataInitializer.init();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart, so the check repeats each time the activity returns to the foreground.
        if (isNetworkAvailable()) {
            NetworkCheckThread thread = new NetworkCheckThread(this);
            thread.start();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("设置网络");
            builder.setMessage("网络错误 ,请检查网络的设置");
            builder.setPositiveButton("设置网络", new OpenNetworkSettingsListener(this));
            builder.setNegativeButton("取消", new CancelDialogListener(this));
            builder.create().show();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        if (info != null)
            return info.isAvailable();
        else
            return false;
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    public void loadLogoImage() {
        JsonRequest<BannerBean> request = new JsonRequest<BannerBean>(
                url,
                BannerBean.class,
                null,
                new LogoLoadSuccessListener(this), new LogoLoadErrorListener(this)
        );

        // Queued through the base activity's addRequest; the result arrives through the two
        // listeners, not as a return value.
        addRequest(request);
    }


}
