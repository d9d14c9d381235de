package com.brilatec.live;

import android.support.v4.app.Fragment;

/** A page of the live list; LiveNotStartAdapter keeps one. */
public class LiveListFragment extends Fragment {
}
