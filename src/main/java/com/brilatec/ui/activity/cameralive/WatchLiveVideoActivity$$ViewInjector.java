/*
 * Binds the watch-live screen's views to fields of WatchLiveVideoActivity. inject looks up the URL
 * field and the play button through the finder and sends button clicks to onViewClicked. reset
 * nulls both fields so the activity no longer holds its views.
 */
package com.brilatec.ui.activity.cameralive;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brilatec.ui.R;

public class WatchLiveVideoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brilatec.ui.activity.cameralive.WatchLiveVideoActivity target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent, and the
        // description string names the field in that error.
        view = finder.findRequiredView(source, R.id.et_playurl, "field 'etPlayurl'");
        target.etPlayurl = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onViewClicked'");
        target.btnPlay = (Button) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
       public void onClick(
         View p0
       ) {
          target.onViewClicked();
        }
            });
    }

    public static void reset(com.brilatec.ui.activity.cameralive.WatchLiveVideoActivity target) {
        target.etPlayurl = null;
        target.btnPlay = null;
    }
}
