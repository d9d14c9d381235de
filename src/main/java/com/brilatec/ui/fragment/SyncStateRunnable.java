package com.brilatec.ui.fragment;

/**
 * Posted by the drawer's setUp: brings the toggle's indicator in line with the drawer's state.
 */
public class SyncStateRunnable implements Runnable {

    private final DrawerLeftFragment fragment;

    public SyncStateRunnable(DrawerLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
