/*
 * Binds each view field of CompereAdapter.ViewHolder to the view with the matching resource id
 * inside a source object, and sets those same fields back to null. inject asks the ButterKnife
 * Finder for each id in turn and casts the View it returns to the field's declared type. reset
 * clears the same seventeen fields, so the two methods must stay in step whenever a field is added
 * to or removed from the holder.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.RatioImageView;

public class CompereAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup passes the Finder the source and a resource id. The third argument names the
   * target field for the Finder's message when a required view is absent. The cast that follows
   * throws ClassCastException if the layout holds a different view class at that id.
   */
  public static void inject(ButterKnife.Finder finder, final CompereAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lines, "field 'lines'");
    target.lines = (View) view;
    view = finder.findRequiredView(source, R.id.civ_head, "field 'civHead'");
    target.civHead = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.username_textview, "field 'usernameTextview'");
    target.usernameTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_textview, "field 'timeTextview'");
    target.timeTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hyperlink, "field 'tvHyperlink'");
    target.tvHyperlink = (TextView) view;
    // ivThumb is typed RatioImageView, so the view at iv_thumb in the row layout must be that
    // class or a subclass of it.
    view = finder.findRequiredView(source, R.id.iv_thumb, "field 'ivThumb'");
    target.ivThumb = (RatioImageView) view;
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'ivTag'");
    target.ivTag = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_produce, "field 'rlProduce'");
    target.rlProduce = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_gradient, "field 'iv_gradient'");
    target.iv_gradient = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_load_image, "field 'rl_load_image'");
    target.rl_load_image = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_bottom_nodata, "field 'rl_bottom_nodata'");
    target.rl_bottom_nodata = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_default, "field 'iv_default'");
    target.iv_default = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'pb_progress'");
    target.pb_progress = (ProgressBar) view;
  }

  /**
   * Clears every field that inject set, so the holder no longer references the row's views. inject
   * must run again before any of these fields is read.
   */
  public static void reset(CompereAdapter.ViewHolder target) {
    target.lines = null;
    target.civHead = null;
    target.usernameTextview = null;
    target.timeTextview = null;
    target.tvContent = null;
    target.tvHyperlink = null;
    target.ivThumb = null;
    target.ivTag = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.rlProduce = null;
    target.ivImage = null;
    target.iv_gradient = null;
    target.rl_load_image = null;
    target.rl_bottom_nodata = null;
    target.iv_default = null;
    target.pb_progress = null;
  }
}
