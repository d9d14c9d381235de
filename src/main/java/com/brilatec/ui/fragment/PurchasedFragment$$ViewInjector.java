/*
 * Looks up each view the purchased-list fragment needs in the given source by resource id and
 * stores it in the matching field of the target. Clicks on the back button, the store banner and
 * the network-error image all go to the target's single onViewClicked handler. reset clears those
 * same fields so the fragment no longer holds views from a layout that has been torn down.
 */
package com.brilatec.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.RefreshLayout;

public class PurchasedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilatec.ui.fragment.PurchasedFragment target, Object source) {
    View view;
    // The description names the field and the method, so a missing id can be reported together
    // with the binding that needed it. The shared local is reused for each lookup that also gets a
    // click listener.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // Views that only need a field are cast and stored directly, without the shared local.
    target.listview = (ListView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_store, "field 'rlStore' and method 'onViewClicked'");
    target.rlStore = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.rlLoading = (RelativeLayout) finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
    view = finder.findRequiredView(source, R.id.iv_net_error, "field 'ivNetError' and method 'onViewClicked'");
    target.ivNetError = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.rlReload = (RelativeLayout) finder.findRequiredView(source, R.id.rl_reload, "field 'rlReload'");
  }

  /**
   * Nulls the same eight fields inject sets; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.brilatec.ui.fragment.PurchasedFragment target) {
    target.back = null;
    target.listview = null;
    target.refreshLayout = null;
    target.tv_content = null;
    target.rlStore = null;
    target.rlLoading = null;
    target.ivNetError = null;
    target.rlReload = null;
  }
}
