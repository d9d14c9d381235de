package com.brilatec.ui.fragment;

/**
 * Old category list: the courses of one tag, from the tag list endpoint.
 */
public class CategoryListFragment extends CourseListFragment {

    static final String TAG_LIST_URL = "http://api.example/apireader/newTagList?tagname=%s";

    public CategoryListFragment setCategory(String category) {
        listUrl = String.format(TAG_LIST_URL, category);
        return this;
    }
}
