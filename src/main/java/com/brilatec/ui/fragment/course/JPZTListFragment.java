package com.brilatec.ui.fragment.course;

/**
 * The list of special columns the web page hands over in {@code key.url}, titled with
 * {@code key.actiontitle}: the same paged list and taps as {@link CourseListFragment}.
 */
public class JPZTListFragment extends CourseListFragment {
}
