/*
 * Binds the views of CompereFragment from its inflated layout: eleven required views are looked up
 * by id and cast to their field types, and the network-error image gets a click listener that
 * calls onViewClicked. reset sets every one of those fields back to null, so the fragment's
 * network callbacks check them before use.
 */
package com.brilatec.live.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.RefreshLayout;

public class CompereFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilatec.live.View.CompereFragment target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and names the field from the
    // description string in that error.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.iv_nolivestart, "field 'ivNolivestart'");
    target.ivNolivestart = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_nolivestart, "field 'tvNolivestart'");
    target.tvNolivestart = (TextView) view;
    view = finder.findRequiredView(source, R.id.live_notstart, "field 'liveNotstart'");
    target.liveNotstart = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_nolivedata, "field 'ivNolivedata'");
    target.ivNolivedata = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_nolivedata, "field 'tvNolivedata'");
    target.tvNolivedata = (TextView) view;
    view = finder.findRequiredView(source, R.id.live_notdata, "field 'liveNotdata'");
    target.liveNotdata = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
    target.rlLoading = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_net_error, "field 'ivNetError' and method 'onViewClicked'");
    target.ivNetError = (ImageView) view;
    // The listener captures target, which is why the parameter is final; the clicked view argument
    // is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
    target.rlReload = (RelativeLayout) view;
  }

  /**
   * Called through ButterKnife.reset in onDestroyView; clearing the fields lets the fragment's
   * late network callbacks detect that the view is gone by checking for null.
   */
  public static void reset(com.brilatec.live.View.CompereFragment target) {
    target.listview = null;
    target.refreshLayout = null;
    target.ivNolivestart = null;
    target.tvNolivestart = null;
    target.liveNotstart = null;
    target.ivNolivedata = null;
    target.tvNolivedata = null;
    target.liveNotdata = null;
    target.rlLoading = null;
    target.ivNetError = null;
    target.rlReload = null;
  }
}
