/*
 * Connects OfflineMovementListFragment to its inflated layout through ButterKnife. inject looks up
 * six views by id, casts each into the matching fragment field, and routes clicks on back and
 * ivNetError to the fragment's onViewClicked. reset clears those same six fields again.
 */
package com.brilatec.ui.fragment.secondpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.RefreshLayout;

public class OfflineMovementListFragment$$ViewInjector {
    /**
     * The description string passed with each lookup names the field and method being bound, so a
     * missing id produces an error that names them.
     */
    public static void inject(ButterKnife.Finder finder, final OfflineMovementListFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        // Each listener holds the final target and passes the clicked view along, so onViewClicked
        // can tell the two buttons apart by view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        // The list is bound as a field only; it gets no click listener here because the fragment
        // attaches its own item and touch listeners.
        target.listview = (ListView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (RefreshLayout) view;
        view = finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
        target.rlLoading = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.iv_net_error, "field 'ivNetError' and method 'onViewClicked'");
        target.ivNetError = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        target.rlReload = (RelativeLayout) finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
    }

    /**
     * Called from the fragment's onDestroyView, so later code must null-check these fields before
     * touching them.
     */
    public static void reset(OfflineMovementListFragment target) {
        target.back = null;
        target.listview = null;
        target.refreshLayout = null;
        target.rlLoading = null;
        target.ivNetError = null;
        target.rlReload = null;
    }
}
