package com.brilatec.ui.fragment;

/**
 * The specials ("精品专题") list: the tag list of the specials tag.
 */
public class JpztListFragment extends CategoryListFragment {

    public JpztListFragment() {
        setCategory("jpzt");
    }
}
