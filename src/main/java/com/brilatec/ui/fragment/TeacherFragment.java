package com.brilatec.ui.fragment;

/**
 * The drawer's lecturers: the "chuangyetuandui" tag list.
 */
public class TeacherFragment extends LabelListFragment {

    @Override
    String tagName() {
        return "chuangyetuandui";
    }
}
