/*
 * Binds the views of QualitySpecialListFragment's layout to its fields and routes clicks to its
 * single click handler. inject runs once the fragment's view is inflated. It looks up each id in
 * source, casts it to the field's type and assigns it. Three ids (back, iv_net_error, iv_share)
 * also get a listener that forwards to onViewClicked. reset clears the same fields when the view
 * is torn down.
 */
package com.brilatec.ui.fragment.secondpage;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class QualitySpecialListFragment$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a missing id fails here. The text argument names the
   * field or method the id was meant for, for use in that failure's message. The listeners capture
   * target, so they all call the same fragment instance.
   */
  public static void inject(ButterKnife.Finder finder, final QualitySpecialListFragment target, Object source) {
    View view;
    // back is both stored in a field and given a click listener; the shared local view is reused
    // so the listener attaches to the view just found.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rcv_normal, "field 'rcvNormal'");
    target.rcvNormal = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    target.srlRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
    target.rlLoading = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_net_error, "field 'ivNetError' and method 'onViewClicked'");
    target.ivNetError = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
    target.rlReload = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.nestedscrollview, "field 'nestedscrollview'");
    target.nestedscrollview = (NestedScrollView) view;
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_reload_title, "field 'tv_reload_title'");
    target.tv_reload_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_reloading, "field 'll_reloading'");
    target.ll_reloading = (LinearLayout) view;
    // iv_share has no field on the target; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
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
   * Nulls only the eleven fields set by inject; click listeners stay on their views, and iv_share
   * has no field to clear.
   */
  public static void reset(QualitySpecialListFragment target) {
    target.back = null;
    target.tvTitle = null;
    target.rcvNormal = null;
    target.srlRefresh = null;
    target.rlLoading = null;
    target.ivNetError = null;
    target.rlReload = null;
    target.nestedscrollview = null;
    target.progressBar = null;
    target.tv_reload_title = null;
    target.ll_reloading = null;
  }
}
