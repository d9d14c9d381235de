/*
 * Binds the views of AudioColumnIntroduceFragment's layout to its fields and clears them again, as
 * applied by ButterKnife.inject and ButterKnife.reset in that fragment. inject looks up each id in
 * the given source, casts the found view to the field's type and stores it on the target. It also
 * wires the back icon and the network-error icon to the fragment's shared onViewClicked handler.
 * reset nulls every field that inject set, so it should run once the fragment's view is gone.
 */
package com.brilatec.ui.fragment.audio;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class AudioColumnIntroduceFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so an id missing from the inflated layout fails
   * here with the quoted field description. A view of the wrong type fails at the cast. The
   * fragment must therefore inflate a layout holding all of these ids before calling this.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilatec.ui.fragment.audio.AudioColumnIntroduceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // Only this view and the network-error icon get listeners. Both forward to the same target
    // method, which tells them apart by view id.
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
    target.rlTopbar = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
    target.tvIntrotitle = (TextView) finder.findRequiredView(source, R.id.tv_introtitle, "field 'tvIntrotitle'");
    target.tvIntrocontent = (TextView) finder.findRequiredView(source, R.id.tv_introcontent, "field 'tvIntrocontent'");
    target.rlIntroduce = (RelativeLayout) finder.findRequiredView(source, R.id.rl_introduce, "field 'rlIntroduce'");
    target.tvLectortitle = (TextView) finder.findRequiredView(source, R.id.tv_lectortitle, "field 'tvLectortitle'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.rlLector = (RelativeLayout) finder.findRequiredView(source, R.id.rl_lector, "field 'rlLector'");
    target.tvTargettitle = (TextView) finder.findRequiredView(source, R.id.tv_targettitle, "field 'tvTargettitle'");
    target.tvTargetcontent = (TextView) finder.findRequiredView(source, R.id.tv_targetcontent, "field 'tvTargetcontent'");
    target.rlTarget = (RelativeLayout) finder.findRequiredView(source, R.id.rl_target, "field 'rlTarget'");
    target.tvAttentiontitle = (TextView) finder.findRequiredView(source, R.id.tv_attentiontitle, "field 'tvAttentiontitle'");
    target.tvAttentioncontent = (TextView) finder.findRequiredView(source, R.id.tv_attentioncontent, "field 'tvAttentioncontent'");
    target.rlAttention = (RelativeLayout) finder.findRequiredView(source, R.id.rl_attention, "field 'rlAttention'");
    target.nestedscrollview = (NestedScrollView) finder.findRequiredView(source, R.id.nestedscrollview, "field 'nestedscrollview'");
    target.rlLoading = (RelativeLayout) finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
    // Same pattern as the back icon: the view is kept both as a field and as the source of clicks
    // that trigger a reload.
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
    target.rlReload = (RelativeLayout) finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the old views.
   * Code that runs later, such as request callbacks, has to null-check these fields.
   */
  public static void reset(com.brilatec.ui.fragment.audio.AudioColumnIntroduceFragment target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.rlTopbar = null;
    target.tvIntrotitle = null;
    target.tvIntrocontent = null;
    target.rlIntroduce = null;
    target.tvLectortitle = null;
    target.recyclerView = null;
    target.rlLector = null;
    target.tvTargettitle = null;
    target.tvTargetcontent = null;
    target.rlTarget = null;
    target.tvAttentiontitle = null;
    target.tvAttentioncontent = null;
    target.rlAttention = null;
    target.nestedscrollview = null;
    target.rlLoading = null;
    target.ivNetError = null;
    target.rlReload = null;
  }
}
