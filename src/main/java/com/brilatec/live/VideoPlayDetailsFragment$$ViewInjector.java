/*
 * Binds each view field of VideoPlayDetailsFragment to its view by id, and sends clicks on the
 * network-error image and the subscribe button to the fragment's onViewClicked. inject has to run
 * once the layout exists and before any bound field is read. reset clears the same fields when the
 * fragment's view goes away.
 */
package com.brilatec.live;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.NoScrollListview;

public class VideoPlayDetailsFragment$$ViewInjector {
  /**
   * Each findRequiredView call looks the id up in source. The quoted text names the field or
   * method, so a missing id can be reported against it. The casts assume the layout declares these
   * widget types.
   */
  public static void inject(ButterKnife.Finder finder, final VideoPlayDetailsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_starttime, "field 'tvStarttime'");
    target.tvStarttime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_takepart, "field 'tvTakepart'");
    target.tvTakepart = (TextView) view;
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (NoScrollListview) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
    target.rlLoading = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_net_error, "field 'ivNetError' and method 'onViewClicked'");
    target.ivNetError = (ImageView) view;
    // The listener captures the final target, so taps reach the same fragment instance that was
    // injected.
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
    view = finder.findRequiredView(source, R.id.btn_subscibe, "field 'btnSubscibe' and method 'onViewClicked'");
    target.btnSubscibe = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = (TextView) view;
  }

  /**
   * Nulls exactly the ten fields that inject sets. After this, callbacks that outlive the view see
   * null, which is why getInfo's onResult checks rlLoading first.
   */
  public static void reset(VideoPlayDetailsFragment target) {
    target.tvTitle = null;
    target.tvName = null;
    target.tvStarttime = null;
    target.tvTakepart = null;
    target.description = null;
    target.rlLoading = null;
    target.ivNetError = null;
    target.rlReload = null;
    target.btnSubscibe = null;
    target.tv_price = null;
  }
}
