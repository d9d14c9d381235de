package com.brilatec.ui.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.velvatra.framework.fragment.BaseFragment;

/**
 * Base of the app's content fragments, on the framework's (which runs {@link #dataLoad()} once the
 * view exists): {@link #onLazyLoad()} runs once per view, when the view exists and the fragment is
 * visible to the user (pager pages become visible through setUserVisibleHint).
 */
public class BaseConstantFragment extends BaseFragment {

    /** The view is created and not yet destroyed. */
    protected boolean isInitView;
    /** The fragment is visible to the user. */
    protected boolean isVisible;
    private boolean lazyLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        isInitView = true;
        isVisible = getUserVisibleHint();
        super.onViewCreated(view, savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInitView = false;
        lazyLoaded = false;
    }

    private void tryLazyLoad() {
        if (isInitView && isVisible && !lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    /** Loads the data when the page is first shown to the user. */
    protected void onLazyLoad() {
    }

    /**
     * The host's back key goes here first.
     *
     * @return true when the fragment handled it
     */
    public boolean onClickBack(AppCompatActivity activity) {
        return false;
    }
}
