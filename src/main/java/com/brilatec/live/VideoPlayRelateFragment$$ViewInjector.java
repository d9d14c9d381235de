/*
 * Binds the fragment's list view from the inflated layout by its resource id and clears that
 * reference again; inject has to run before the field is used, and reset runs after the view is
 * destroyed.
 */
package com.brilatec.live;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class VideoPlayRelateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilatec.live.VideoPlayRelateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_listview, "field 'lvListview'");
    target.lvListview = (ListView) view;
  }

  public static void reset(com.brilatec.live.VideoPlayRelateFragment target) {
    target.lvListview = null;
  }
}
