/*
 * Binds the layout's texture_view into TurnLiveActivity.mVideoView through ButterKnife's Finder,
 * which throws naming the field if the id is missing; reset sets that field back to null.
 */
package com.brilatec.ui.activity.cameralive;

import android.view.View;

import butterknife.ButterKnife;

import com.ksyun.media.player.KSYTextureView;
import com.brilatec.ui.R;

public class TurnLiveActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TurnLiveActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.texture_view, "field 'mVideoView'");
        target.mVideoView = (KSYTextureView) view;
    }

    public static void reset(TurnLiveActivity target) {
        target.mVideoView = null;
    }
}
