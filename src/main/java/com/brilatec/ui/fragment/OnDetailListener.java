package com.brilatec.ui.fragment;

/**
 * A screen whose home list can be reloaded for a keyword.
 */
public interface OnDetailListener {
    void refreshHomeList(String keyword);
}
