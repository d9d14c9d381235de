/*
 * Binds five views from the layout into VideoLivePlayerActivity's fields through ButterKnife's
 * Finder: the player texture view, the loading text, the operator's circular image, the operator
 * name and the finish tip. Each lookup throws naming its field if the id is missing.
 * ll_live_finish and btnFinishBack are not bound here; the activity looks them up itself.
 */
package com.brilatec.ui.activity.cameralive;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ksyun.media.player.KSYTextureView;
import com.brilatec.ui.R;
import com.brilatec.ui.view.CircleImageView;

public class VideoLivePlayerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VideoLivePlayerActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.texture_view, "field 'mVideoView'");
        target.mVideoView = (KSYTextureView) view;
        view = finder.findRequiredView(source, R.id.loading_text, "field 'loadingText'");
        target.loadingText = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_operate, "field 'ivOperate'");
        target.ivOperate = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.tv_operate_name, "field 'tvOperateName'");
        target.tvOperateName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_finish_tip, "field 'tvFinishTip'");
        target.tvFinishTip = (TextView) view;
    }

    /**
     * Nulls exactly the five fields that inject set.
     */
    public static void reset(VideoLivePlayerActivity target) {
        target.mVideoView = null;
        target.loadingText = null;
        target.ivOperate = null;
        target.tvOperateName = null;
        target.tvFinishTip = null;
    }
}
