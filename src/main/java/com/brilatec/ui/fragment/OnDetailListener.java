package com.brilatec.ui.fragment;

/**
 * A detail page asks its host to refresh the home list for a keyword.
 */
public interface OnDetailListener {
    void refreshHomeList(String keyword);
}
