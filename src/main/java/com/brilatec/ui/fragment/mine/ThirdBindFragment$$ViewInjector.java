/*
 * Binds the fragment's header and four account rows to views in a layout, then releases them.
 * inject looks up each id through the finder in source, casts the view to the field's type and
 * stores it on the target. reset sets the same ten fields back to null. The fragment's
 * ButterKnife.inject and ButterKnife.reset calls lead here.
 */
package com.brilatec.ui.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class ThirdBindFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted field text names the
   * field in that failure. Each cast assumes the view at that id has the declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilatec.ui.fragment.mine.ThirdBindFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_back, "field 'ivHeadBack'");
    target.ivHeadBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_head_title, "field 'tvHeadTitle'");
    target.tvHeadTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_wx_bind, "field 'tvWxBind'");
    target.tvWxBind = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'rlWx'");
    target.rlWx = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_weibo_bind, "field 'tvWeiboBind'");
    target.tvWeiboBind = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_weibo, "field 'rlWeibo'");
    target.rlWeibo = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_qq_bind, "field 'tvQqBind'");
    target.tvQqBind = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_qq, "field 'rlQq'");
    target.rlQq = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_huawei_bind, "field 'tvHuaweiBind'");
    target.tvHuaweiBind = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_huawei, "field 'rlHuawei'");
    target.rlHuawei = (RelativeLayout) view;
  }

  /**
   * After this runs, a null field tells the fragment that its view hierarchy is gone.
   */
  public static void reset(com.brilatec.ui.fragment.mine.ThirdBindFragment target) {
    target.ivHeadBack = null;
    target.tvHeadTitle = null;
    target.tvWxBind = null;
    target.rlWx = null;
    target.tvWeiboBind = null;
    target.rlWeibo = null;
    target.tvQqBind = null;
    target.rlQq = null;
    target.tvHuaweiBind = null;
    target.rlHuawei = null;
  }
}
