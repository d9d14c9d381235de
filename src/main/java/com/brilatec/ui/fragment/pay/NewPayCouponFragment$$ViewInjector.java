/*
 * Binds NewPayCouponFragment's back arrow, title and list views from a layout source and later
 * clears them. inject must run before the fragment uses those fields, and reset drops the
 * references once the view is torn down.
 */
package com.brilatec.ui.fragment.pay;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class NewPayCouponFragment$$ViewInjector
{
    /**
     * Each lookup is required, so a missing id makes ButterKnife's finder fail, and the quoted
     * description appears in its message.
     */
    public static void inject(ButterKnife.Finder finder, final NewPayCouponFragment target, Object source) {
        View view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
    }

    public static void reset(NewPayCouponFragment target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.recyclerView = null;
    }
}
