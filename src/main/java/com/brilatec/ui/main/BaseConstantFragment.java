package com.brilatec.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the app's content fragments. {@link #dataLoad()} runs once the view exists;
 * {@link #onLazyLoad()} runs once per view, when the view exists and the fragment is visible to the
 * user (pager pages become visible through setUserVisibleHint). {@link #fragmentName} names the
 * page for analytics.
 */
public class BaseConstantFragment extends Fragment {

    protected String fragmentName = getClass().getSimpleName();
    /** The view is created and not yet destroyed. */
    protected boolean isInitView;
    /** The fragment is visible to the user. */
    protected boolean isVisible;
    private boolean lazyLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInitView = true;
        isVisible = getUserVisibleHint();
        dataLoad();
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

    /** Fills the new view; runs right after it is created. */
    protected void dataLoad() {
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

    public void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
