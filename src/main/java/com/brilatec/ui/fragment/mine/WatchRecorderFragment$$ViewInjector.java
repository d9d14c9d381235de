/*
 * Binds each view in WatchRecorderFragment's layout to its field by resource id, and later clears
 * those fields. inject looks up each view with finder.findRequiredView, casts it to the field's
 * type and stores it on the target. For the back, edit, network-error, check-all and delete views
 * it also installs a click listener that passes the clicked view to target.onViewClicked, which
 * tells them apart by id. reset nulls the same twelve fields, so the fragment holds no views once
 * its view is gone.
 */
package com.brilatec.ui.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.RefreshLayout;

public class WatchRecorderFragment$$ViewInjector {
  /**
   * Each lookup passes a description naming the field and method, which findRequiredView uses to
   * report a missing id. The one local view is reused for every lookup, so each listener must be
   * attached right after its own lookup and before the next one overwrites view.
   */
  public static void inject(ButterKnife.Finder finder, final WatchRecorderFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // Each of the five clickable views gets its own listener, and all of them call the same
    // onViewClicked with the clicked view.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
    target.rlTopbar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
    target.rlLoading = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_net_error, "field 'ivNetError' and method 'onViewClicked'");
    target.ivNetError = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
    target.rlReload = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll' and method 'onViewClicked'");
    target.tvCheckAll = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    // rl_bottom is cast to LinearLayout, so the layout element with that id must be a LinearLayout
    // or the cast throws.
    target.rlBottom = (LinearLayout) view;
  }

  /**
   * Nulls the twelve fields that inject set. After this runs, any callback that reads them sees
   * null, and the fragment's request callbacks test for exactly that.
   */
  public static void reset(WatchRecorderFragment target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvEdit = null;
    target.rlTopbar = null;
    target.listview = null;
    target.refreshLayout = null;
    target.rlLoading = null;
    target.ivNetError = null;
    target.rlReload = null;
    target.tvCheckAll = null;
    target.tvDelete = null;
    target.rlBottom = null;
  }
}
