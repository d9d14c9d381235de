/*
 * Binds CouponsActivity's three views from a source by resource id and sends clicks on the two
 * image views to its onViewClicked. reset clears the same fields afterwards.
 */
package com.brilatec.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class CouponsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CouponsActivity target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so each cast below
    // works on a real view. The string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_watch_coupons, "field 'ivWatchCoupons' and method 'onViewClicked'");
    target.ivWatchCoupons = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_finish, "field 'ivFinish' and method 'onViewClicked'");
    target.ivFinish = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * CouponsActivity reaches this through ButterKnife.reset in onDestroy. After these fields are
   * cleared, its response callback sees llContainer as null and stops.
   */
  public static void reset(CouponsActivity target) {
    target.llContainer = null;
    target.ivWatchCoupons = null;
    target.ivFinish = null;
  }
}
