package com.brilatec.ui.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brilatec.ui.activity.YMPayActivity;

/**
 * Where WeChat reports a payment's outcome. The outcome is kept for the web pages that ask for it
 * afterwards ({@link #getPayInfo()}: "true" once paid, until {@link #clearPayInfo()}). The pay
 * screen hands the channel's answer on as {@link #KEY_PAID}.
 */
public class WXPayEntryActivity extends Activity {

    public static final String KEY_PAID = "pay.paid";

    private static String payInfo = "";

    public static String getPayInfo() {
        return payInfo;
    }

    public static void clearPayInfo() {
        payInfo = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = getIntent().getBooleanExtra(KEY_PAID, false);
        payInfo = String.valueOf(paid);
        YMPayActivity.report(this, paid);
        finish();
    }
}
