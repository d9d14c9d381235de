package com.brilatec.ui.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.activity.YMPayActivity;

/**
 * Where WeChat reports a payment's outcome. The outcome is kept for the web pages that ask for it
 * afterwards ({@link #getPayInfo()}: "true" once paid, until {@link #clearPayInfo()}). No WeChat
 * app is linked into this build, so every reply here is unpaid.
 */
public class WXPayEntryActivity extends Activity {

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
        payInfo = "false";
        YMPayActivity.notifyUnpaid();
        ToastU.showShort(this, "支付未完成");
        finish();
    }
}
