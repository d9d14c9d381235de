package com.brilatec.ui.fragment;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/** Hides or shows a screen's action bar (full-screen video hides it); a screen without one is left alone. */
class ActionBarController {

    private final ActionBar actionBar;

    private ActionBarController(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    static ActionBarController of(Activity activity) {
        return new ActionBarController(activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null);
    }

    void hide() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    void show() {
        if (actionBar != null) {
            actionBar.show();
        }
    }
}
