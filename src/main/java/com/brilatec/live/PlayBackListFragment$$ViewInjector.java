/*
 * Binds this fragment's views after its layout is inflated. inject looks up the back image, list
 * and refresh layout by id in the source, stores them in the target's package-private fields and
 * sends clicks on back to onViewClicked. reset nulls the same three fields.
 */
package com.brilatec.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.RefreshLayout;

public class PlayBackListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PlayBackListFragment target, Object source) {
        View view;
        // findRequiredView gets the given description for use if the id is absent, and the view it
        // returns serves as both the field and the click source.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = (ListView) view;
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (RefreshLayout) view;
    }

    public static void reset(PlayBackListFragment target) {
        target.back = null;
        target.listview = null;
        target.refreshLayout = null;
    }
}
