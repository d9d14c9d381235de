/*
 * Binds the list fragment's view fields to views looked up by id in the given source, and routes
 * clicks on the back and network-error images to the fragment's onViewClicked. reset undoes the
 * binding by clearing the same fields.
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

public class LeaderClassRoomListFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the given description when the id is
   * missing from the layout. So the inflated layout must contain all seven ids before the fragment
   * touches any field.
   */
  public static void inject(ButterKnife.Finder finder, final LeaderClassRoomListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // The listener captures target, so the click reaches the same fragment instance that was
    // injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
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
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.rlReload = (RelativeLayout) finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
  }

  /**
   * Nulls all seven fields. The fragment's request callbacks test rlLoading, refreshLayout and
   * rlReload for null to notice that its view is gone.
   */
  public static void reset(LeaderClassRoomListFragment target) {
    target.back = null;
    target.tvTitle = null;
    target.listview = null;
    target.refreshLayout = null;
    target.rlLoading = null;
    target.ivNetError = null;
    target.rlReload = null;
  }
}
