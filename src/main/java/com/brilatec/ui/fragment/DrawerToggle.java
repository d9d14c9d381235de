/*
 * The flag goes both to the fragment's userLearnedDrawer field and to the default shared
 * preferences under "navigation_drawer_learned". Both drawer callbacks first call the superclass
 * and do nothing more once the fragment is no longer added.
 */
package com.brilatec.ui.fragment;

import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.brilatec.ui.activity.HomeMainActivity;

/**
 * The drawer's action-bar toggle. The first time the user opens the drawer is remembered, so
 * setUp no longer opens it by itself; opening and closing redraw the action bar's menu.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    private final DrawerLeftFragment fragment;
    private final HomeMainActivity activity;

    public DrawerToggle(DrawerLeftFragment fragment, HomeMainActivity activity, DrawerLayout drawerLayout,
                        int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // A drawer event after the fragment is detached changes nothing: neither the flag nor the
        // menu.
        if (!fragment.isAdded()) {
            return;
        }
        // The preference is written only on the first open; later opens find the flag already
        // true. apply writes it in the background.
        if (!fragment.userLearnedDrawer) {
            fragment.userLearnedDrawer = true;
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("navigation_drawer_learned", true).apply();
        }
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (!fragment.isAdded()) {
            return;
        }
        activity.supportInvalidateOptionsMenu();
    }
}
