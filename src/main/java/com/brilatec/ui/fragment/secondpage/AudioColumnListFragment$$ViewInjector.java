/*
 * Binds the views of AudioColumnListFragment's layout to its fields, and `reset` clears those
 * fields again. `inject` looks up each id with ButterKnife's `findRequiredView`, casts the view to
 * the field's declared type and stores it on the target. The back button and the network-error
 * image also get a click listener that forwards to `onViewClicked`. `reset` undoes the field part
 * of `inject`.
 */
package com.brilatec.ui.fragment.secondpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.RefreshLayout;

public class AudioColumnListFragment$$ViewInjector {
    /**
     * `findRequiredView` throws if the source has no view with the id, so the layout must contain
     * all seven ids. The quoted text names the field and method in that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final com.brilatec.ui.fragment.secondpage.AudioColumnListFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        // The listener only forwards to `target.onViewClicked`, which switches on the view id.
        // This lets one handler serve both the back button and `iv_net_error`.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = (ListView) view;
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (RefreshLayout) view;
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
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
    }

    /**
     * Nulls every injected field. The fragment's request callbacks test these fields for null to
     * drop responses that arrive after the view is gone.
     */
    public static void reset(com.brilatec.ui.fragment.secondpage.AudioColumnListFragment target) {
        target.back = null;
        target.listview = null;
        target.refreshLayout = null;
        target.rlLoading = null;
        target.ivNetError = null;
        target.rlReload = null;
        target.tvTitle = null;
    }
}
