/*
 * Binds the eight views of a GlobalAudioListFragment by id and wires their clicks. inject finds
 * each required view in source and casts it into the matching fragment field. It also attaches
 * listeners to the sort row and the back image, and both forward the clicked view to the
 * fragment's onViewClicked, which tells them apart by id. reset nulls every bound field.
 */
package com.brilatec.ui.fragment.audio;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class GlobalAudioListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GlobalAudioListFragment target, Object source) {
    View view;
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
    // The listener captures target, so clicks route to the same fragment instance that was
    // injected; reset clears only the fields and leaves this listener attached to the view.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.nestedscrollview, "field 'nestedscrollview'");
    target.nestedscrollview = (NestedScrollView) view;
    // The back image uses the same dispatch as the sort row, so onViewClicked must handle
    // R.id.back as well as R.id.ll_sort.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(GlobalAudioListFragment target) {
    target.tvAllCollection = null;
    target.tvCatalog = null;
    target.ivSort = null;
    target.tvSort = null;
    target.llSort = null;
    target.recyclerView = null;
    target.nestedscrollview = null;
    target.back = null;
  }
}
