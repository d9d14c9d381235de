/*
 * Binds the views of CategoryListFragment's layout to its fields, and `reset` clears those fields.
 * `inject` finds each id through ButterKnife's `findRequiredView`, casts the view to the field's
 * type and assigns it to the target. The back button and the network-error image also get a click
 * listener that forwards to `onViewClicked`.
 */
package com.brilatec.ui.fragment.secondpage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.VpSwipeRefreshLayout;

public class CategoryListFragment$$ViewInjector {
    /**
     * `findRequiredView` throws when an id is absent, so the layout must contain all seven ids.
     * The quoted text names the field and method in that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final com.brilatec.ui.fragment.secondpage.CategoryListFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        // Both listeners call the same `onViewClicked`, which tells the two views apart by id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
        target.rlLoading = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.iv_net_error, "field 'ivNetError' and method 'onViewClicked'");
        target.ivNetError = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
        target.rlReload = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (VpSwipeRefreshLayout) view;
    }

    /**
     * Nulls every injected field. The fragment's callbacks check `rlLoading` and the other views
     * for null, so they drop responses that arrive after this runs.
     */
    public static void reset(com.brilatec.ui.fragment.secondpage.CategoryListFragment target) {
        target.back = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.rlLoading = null;
        target.ivNetError = null;
        target.rlReload = null;
        target.refreshLayout = null;
    }
}
