package com.brilatec.ui.main;

import android.support.v4.app.Fragment;

/**
 * Base of the drawer fragments: a support fragment whose list loads through {@link #loadData()}.
 */
public class BaseFragment extends Fragment {

    /** Loads (or loads more of) the fragment's data; the paging scroll listener calls it. */
    public void loadData() {
    }
}
