package com.brilatec.ui.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The action bar of a screen, for the screens that set up their title bar in onCreate.
 */
public class ActionBarHelper {

    public static ActionBar getActionBar(AppCompatActivity activity) {
        return activity.getSupportActionBar();
    }
}
