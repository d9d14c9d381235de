/*
 * Binds the views of SubscribeFavFragment's inflated layout to its fields, wires up click
 * handling, and later clears those fields again. inject looks up each view by its resource id
 * through the ButterKnife Finder, casts it to the field's type and stores it on the target. The
 * five clickable views (back, edit, network-error image, check-all and delete) all forward to the
 * single target.onViewClicked, which switches on the view id. reset runs once the fragment's view
 * is torn down, and afterwards every bound field is null.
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

public class SubscribeFavFragment$$ViewInjector {

  /**
   * findRequiredView fails when an id is missing from source, and the quoted text names the field
   * (and handler) in that failure. The one local view is reused so each clickable view gets its
   * listener right after it is stored.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilatec.ui.fragment.mine.SubscribeFavFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Views that have no click binding are cast and stored in a single step.
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.rlTopbar = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
    target.rlLoading = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_net_error, "field 'ivNetError' and method 'onViewClicked'");
    target.ivNetError = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.rlReload = (RelativeLayout) finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
    view = finder.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll' and method 'onViewClicked'");
    target.tvCheckAll = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.rlBottom = (LinearLayout) finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
  }

  /**
   * Nulls the same twelve fields that inject assigned, so code that null-checks a field can tell
   * that the view is gone.
   */
  public static void reset(com.brilatec.ui.fragment.mine.SubscribeFavFragment target) {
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
