package com.brilatec.ui.activity;

/**
 * The fragment host the app starts with {@code key.fragmentClass}; everything it does is in
 * {@link FragmentContainerActivity}, the type its pages cast it to.
 */
public class BrilatecContainerActivity extends FragmentContainerActivity {
}
