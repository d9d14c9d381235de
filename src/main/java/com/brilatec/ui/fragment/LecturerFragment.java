package com.brilatec.ui.fragment;

/**
 * A lecturer's courses: the list at the lecturer's course URL.
 */
public class LecturerFragment extends CourseListFragment {

    public void setCourseUrl(String courseUrl) {
        listUrl = courseUrl;
    }
}
