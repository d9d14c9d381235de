/*
 * Binds the views of the inflated message layout to the matching fields of a MineMessageFragment
 * and wires its two clickable images to that fragment's onViewClicked. inject looks each view up
 * by resource id and casts it to the field's declared type. reset undoes this by nulling the same
 * eleven fields, so it belongs after the fragment's view is gone.
 */
package com.brilatec.ui.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.RefreshLayout;

public class MineMessageFragment$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails during
   * injection instead of leaving a null field; the quoted description names the field and method
   * involved in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final MineMessageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // The back arrow and the network-error image share one listener target; onViewClicked tells
    // them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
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
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.rlReload = (RelativeLayout) finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
    view = finder.findRequiredView(source, R.id.empty_imageview, "field 'emptyImageview'");
    target.emptyImageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty'");
    target.rlEmpty = (RelativeLayout) view;
  }

  /**
   * MineMessageFragment.onDestroyView calls ButterKnife.reset, which clears these fields; the
   * fragment's request callbacks test refreshLayout and the other views for null to detect this
   * state.
   */
  public static void reset(MineMessageFragment target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.rlTopbar = null;
    target.listview = null;
    target.refreshLayout = null;
    target.rlLoading = null;
    target.ivNetError = null;
    target.rlReload = null;
    target.emptyImageview = null;
    target.emptyText = null;
    target.rlEmpty = null;
  }
}
