package com.brilatec.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The action bar of a screen, for the screens that set up their title bar in onCreate.
 */
public class ActionBarHelper {

    public static ActionBar getActionBar(AppCompatActivity activity) {
        return activity.getSupportActionBar();
    }

    /** The same for a fragment's host, which is an AppCompatActivity. */
    public static ActionBar getActionBar(FragmentActivity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar();
    }
}
