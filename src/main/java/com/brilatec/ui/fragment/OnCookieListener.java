package com.brilatec.ui.fragment;

/**
 * Marks the screen that sends the stored cookies along with its device registration.
 */
public interface OnCookieListener {
}
