/*
 * Binds NotificationActivity's six view fields to the views found by id in source, and sends
 * clicks on the open and cancel views to onViewClicked. inject must run after the layout is set,
 * and reset sets every field that inject fills back to null.
 */
package com.brilatec.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class NotificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilatec.ui.activity.NotificationActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from source, so
    // each field is non-null once inject returns.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.riv_image, "field 'rivImage'");
    target.rivImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onViewClicked'");
    target.tvOpen = (android.widget.TextView) view;
    // The open and cancel views share one handler, which tells them apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_image_background, "field 'rlImageBackground'");
    target.rlImageBackground = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(com.brilatec.ui.activity.NotificationActivity target) {
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.rivImage = null;
    target.tvOpen = null;
    target.rlImageBackground = null;
    target.ivCancel = null;
  }
}
