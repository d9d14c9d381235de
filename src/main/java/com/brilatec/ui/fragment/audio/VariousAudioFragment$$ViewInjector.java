/*
 * Binds the views of VariousAudioFragment's layout to its fields and routes their clicks. inject
 * looks up each id in source through the Finder, casts the view to the field's declared type and
 * assigns it on the target. Seven of those views (buy button, introduction row, sort row, error
 * image, back, share and favourite icons) also get a click listener that forwards the clicked view
 * to target.onViewClicked, which dispatches on the id. reset nulls every field that inject set;
 * the fragment reaches it through ButterKnife.reset in onDestroyView, and its async callbacks test
 * rlLoading for null to notice this.
 */
package com.brilatec.ui.fragment.audio;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.RatioImageView;

/**
 * Holds only static methods; all state lives in the target's fields, which must not be private
 * because they are assigned directly from here.
 */
public class VariousAudioFragment$$ViewInjector {
    /**
     * Each step looks up one id, casts the result and assigns it, so a view of another type under
     * that id fails with ClassCastException. findRequiredView throws when the id is absent, and
     * the description string names the field and method that needed it.
     */
    public static void inject(ButterKnife.Finder finder, final VariousAudioFragment target, Object source) {
        View view;
        // The one local variable is reused for every lookup; no listener captures it, because each
        // listener calls through target instead.
        view = finder.findRequiredView(source, R.id.button_buy, "field 'buttonBuy' and method 'onViewClicked'");
        target.buttonBuy = (Button) view;
                // The listener passes on the clicked view, not the field, so onViewClicked can
                // tell the seven sources apart by getId(); target is final so the anonymous class
                // can capture it.
                view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                  View p0
              ) {
                target.onViewClicked(p0);
              }
            });
        view = finder.findRequiredView(source, R.id.tv_introduce_title, "field 'tvIntroduceTitle'");
        target.tvIntroduceTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_author, "field 'tvAuthor'");
        target.tvAuthor = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_video_brief_introduce, "field 'tvVideoBriefIntroduce'");
        target.tvVideoBriefIntroduce = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll'");
        target.tvCheckAll = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_introduce, "field 'rlIntroduce' and method 'onViewClicked'");
        target.rlIntroduce = (RelativeLayout) view;
                view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                  View p0
              ) {
                target.onViewClicked(p0);
              }
            });
        view = finder.findRequiredView(source, R.id.tv_all_collection, "field 'tvAllCollection'");
        target.tvAllCollection = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_catalog, "field 'tvCatalog'");
        target.tvCatalog = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_sort, "field 'ivSort'");
        target.ivSort = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
        target.tvSort = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
        target.llSort = (LinearLayout) view;
                view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                  View p0
              ) {
                target.onViewClicked(p0);
              }
            });
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.nestedscrollview, "field 'nestedscrollview'");
        target.nestedscrollview = (NestedScrollView) view;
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
        view = finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
        target.rlReload = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
                view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                  View p0
              ) {
                target.onViewClicked(p0);
              }
            });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = (ImageView) view;
                view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                  View p0
              ) {
                target.onViewClicked(p0);
              }
            });
        view = finder.findRequiredView(source, R.id.iv_shoucang, "field 'ivShoucang' and method 'onViewClicked'");
        target.ivShoucang = (ImageView) view;
                view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                  View p0
              ) {
                target.onViewClicked(p0);
              }
            });
        view = finder.findRequiredView(source, R.id.riv_image, "field 'riv_image'");
        target.riv_image = (RatioImageView) view;
        view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
        target.rlTopbar = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.lines, "field 'lines'");
        // lines keeps the plain View type, so any widget under that id is accepted without a cast.
        target.lines = view;
      }

  /**
   * Nulls the same fields inject set, in the same order; the click listeners stay attached to the
   * views themselves.
   */
  public static void reset(VariousAudioFragment target) {
    target.buttonBuy = null;
    target.tvIntroduceTitle = null;
    target.tvAuthor = null;
    target.tvVideoBriefIntroduce = null;
    target.tvCheckAll = null;
    target.rlIntroduce = null;
    target.tvAllCollection = null;
    target.tvCatalog = null;
    target.ivSort = null;
    target.tvSort = null;
    target.llSort = null;
    target.recyclerView = null;
    target.nestedscrollview = null;
    target.rlLoading = null;
    target.ivNetError = null;
    target.rlReload = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.ivShoucang = null;
    target.riv_image = null;
    target.rlTopbar = null;
    target.lines = null;
  }
}
