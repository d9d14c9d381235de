/*
 * Looks up each required view in the fragment's inflated layout by resource id, casts it to the
 * type of the matching fragment field and stores it there. Four of the views also get click
 * listeners, and every one of them forwards to the fragment's single onViewClicked handler. inject
 * must run after the layout is inflated and before any injected field is read. reset later nulls
 * the same fields. The fragment's network callbacks test rlLoading for null, and that is how they
 * notice reset has already run.
 */
package com.brilatec.ui.fragment.secondpage;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class QualityCourseListFragment$$ViewInjector {
  /**
   * findRequiredView takes a description naming the field and method, which ButterKnife uses in
   * its error when a view is missing. Each cast follows the field's declared type, so a layout
   * view of another type fails here at injection rather than later at first use.
   */
  public static void inject(ButterKnife.Finder finder, final QualityCourseListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    // The listener captures the final target and passes the clicked view through, so onViewClicked
    // tells back, ivNetError, tv_showmore_tab and tv_allclass apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rcy_tab, "field 'rcyTab'");
    target.rcyTab = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rcy_priceInfo, "field 'rcyPriceInfo'");
    target.rcyPriceInfo = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rcy_operate, "field 'rcyOperate'");
    target.rcyOperate = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rcy_normal, "field 'rcyNormal'");
    target.rcyNormal = (RecyclerView) view;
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
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = (NestedScrollView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_showmore_tab, "field 'tv_showmore_tab' and method 'onViewClicked'");
    target.tv_showmore_tab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rcy_tab_more, "field 'rcy_tab_more'");
    target.rcy_tab_more = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.loading_end, "field 'loading_end'");
    target.loading_end = (TextView) view;
    // tv_allclass only gets a listener here. The fragment assigns its own tv_allclass field with
    // findViewById, so inject does not store it and reset does not clear it.
    view = finder.findRequiredView(source, R.id.tv_allclass, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls the fourteen fields that inject assigned. ButterKnife.reset, called from the fragment's
   * onDestroyView, ends up here, and the fragment's callbacks then see rlLoading as null.
   */
  public static void reset(QualityCourseListFragment target) {
    target.back = null;
    target.rcyTab = null;
    target.rcyPriceInfo = null;
    target.rcyOperate = null;
    target.rcyNormal = null;
    target.rlLoading = null;
    target.ivNetError = null;
    target.rlReload = null;
    target.refreshLayout = null;
    target.scrollview = null;
    target.tv_title = null;
    target.tv_showmore_tab = null;
    target.rcy_tab_more = null;
    target.loading_end = null;
  }
}
