package com.brilatec.ui.fragment;

/**
 * The old home's course tab list, reloaded for a keyword.
 */
public interface OnHomeListener {
    void refreshCourseList(String keyword);
}
