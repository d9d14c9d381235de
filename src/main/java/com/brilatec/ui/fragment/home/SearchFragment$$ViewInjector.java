/*
 * Binds the search screen's views into a SearchFragment by looking up each layout id, casting the
 * view and storing it in the matching field. Five of those views also get a click listener that
 * forwards the tapped view to the fragment's onViewClicked. inject must run before the fragment
 * touches any bound field, and reset nulls the same fields again when the view goes away.
 */
package com.brilatec.ui.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.FlowLayout;

public class SearchFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is missing, so a
   * layout that drops any of these ids breaks injection. The target parameter is final because the
   * anonymous click listeners capture it.
   */
  public static void inject(ButterKnife.Finder finder, final SearchFragment target, Object source) {
    View view;
    // The view is kept in the shared local so it can be both assigned to the field and given its
    // click listener.
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_delete_input, "field 'ivDeleteInput' and method 'onViewClicked'");
    target.ivDeleteInput = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
    target.tvCancle = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.rlContainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
    target.llRankLeft = (LinearLayout) finder.findRequiredView(source, R.id.ll_rank_left, "field 'llRankLeft'");
    target.llRankRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_rank_right, "field 'llRankRight'");
    target.llSearchRecord = (LinearLayout) finder.findRequiredView(source, R.id.ll_search_record, "field 'llSearchRecord'");
    view = finder.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onViewClicked'");
    target.ivClean = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The field name keeps its underscore form here and must match the declared field in
    // SearchFragment exactly.
    target.fl_tag_container = (FlowLayout) finder.findRequiredView(source, R.id.fl_tag_container, "field 'fl_tag_container'");
    target.rlBefore = (RelativeLayout) finder.findRequiredView(source, R.id.rl_before, "field 'rlBefore'");
    target.rcySuggest = (RecyclerView) finder.findRequiredView(source, R.id.rcy_suggest, "field 'rcySuggest'");
    target.rlSearchAfter = (RelativeLayout) finder.findRequiredView(source, R.id.rl_search_after, "field 'rlSearchAfter'");
    target.tvResultTotal = (TextView) finder.findRequiredView(source, R.id.tv_result_total, "field 'tvResultTotal'");
    target.llNoresult = (LinearLayout) finder.findRequiredView(source, R.id.ll_noresult, "field 'llNoresult'");
    target.llResultHead = (RelativeLayout) finder.findRequiredView(source, R.id.ll_result_head, "field 'llResultHead'");
    target.rcyResult = (RecyclerView) finder.findRequiredView(source, R.id.rcy_result, "field 'rcyResult'");
    target.rlLoading = (RelativeLayout) finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
    target.rlReload = (RelativeLayout) finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
    view = finder.findRequiredView(source, R.id.iv_net_error, "field 'ivNetError' and method 'onViewClicked'");
    target.ivNetError = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls each of the nineteen fields that inject assigns. The click listeners stay on the views
   * themselves and are not removed here. Callbacks that arrive after this call must null-check the
   * fields before using them.
   */
  public static void reset(SearchFragment target) {
    target.search = null;
    target.ivDeleteInput = null;
    target.tvCancle = null;
    target.rlContainer = null;
    target.llRankLeft = null;
    target.llRankRight = null;
    target.llSearchRecord = null;
    target.ivClean = null;
    target.fl_tag_container = null;
    target.rlBefore = null;
    target.rcySuggest = null;
    target.rlSearchAfter = null;
    target.tvResultTotal = null;
    target.llNoresult = null;
    target.llResultHead = null;
    target.rcyResult = null;
    target.rlLoading = null;
    target.rlReload = null;
    target.ivNetError = null;
  }
}
