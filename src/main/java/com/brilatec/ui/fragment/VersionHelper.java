package com.brilatec.ui.fragment;

import android.app.AlertDialog;

import cn.velvatra.framework.util.SystemUtils;

import com.brilatec.ui.activity.SettingAcitity;

/**
 * The settings' version row: a dialog with the installed version.
 */
public class VersionHelper {

    public static void show(SettingAcitity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("版本信息")
                .setMessage("当前版本 " + SystemUtils.getVersionName())
                .setPositiveButton("确定", null)
                .show();
    }
}
