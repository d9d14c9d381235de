package com.brilatec.ui.main;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Base of the course detail fragment: the subclass names its layout with
 * {@link #setContentLayout(int)} in onCreate and finds its views in {@link #initViews()}; a
 * spinner over the content shows while something loads.
 */
public class BaseFragment2 extends Fragment {

    private int contentLayout;
    private View rootView;
    private ProgressBar loadingView;

    protected void setContentLayout(int layoutId) {
        contentLayout = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        inflater.inflate(contentLayout, root, true);
        loadingView = new ProgressBar(getActivity());
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rootView = root;
        initViews();
        return root;
    }

    /** Called once the content layout is inflated. */
    protected void initViews() {
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    protected boolean isLoadingShown() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    /** Shows a request (download, pay, local video) over this screen. */
    protected void show(DialogFragment request) {
        request.show(getChildFragmentManager(), request.getClass().getName());
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
