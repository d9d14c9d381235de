/*
 * Starts BrilatecContainerActivity with FeedbackFragment as its "key.fragmentClass" extra, so that
 * the container shows the feedback page.
 */
package com.brilatec.ui.fragment;

import android.content.Intent;

import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.SettingAcitity;
import com.brilatec.ui.fragment.mine.FeedbackFragment;

/**
 * The settings' feedback row: opens the feedback page.
 */
public class FeedbackHelper {

    public static void open(SettingAcitity activity) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", FeedbackFragment.class);
        activity.startActivity(intent);
    }
}
