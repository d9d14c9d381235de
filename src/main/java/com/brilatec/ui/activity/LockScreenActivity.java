/*
 * A screen that can appear over the lock screen. Before inflating its layout, it adds window flags
 * to show while locked and to dismiss the keyguard.
 */
package com.brilatec.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.brilatec.ui.R;

public class LockScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);// 解开锁屏
        setContentView(R.layout.activity_lock_screen);
    }
}
