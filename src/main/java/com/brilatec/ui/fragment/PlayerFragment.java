/*
 * Plays one video from a VideoModel passed in the arguments. onCreateView builds a VideoView with
 * a media controller, reads the nested bundle and starts playback if the model has a URL. onPause
 * pauses playback and onDestroyView stops it, so the video does not keep playing while the
 * fragment is hidden or after its view is gone.
 */
package com.brilatec.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.model.VideoModel;

/**
 * Plays one video handed over as the {@link VideoModel} under {@code key.video} in the
 * {@code key.video} bundle, in a VideoView with the system controls; no layout file.
 */
public class PlayerFragment extends BaseConstantFragment {

    public static final String KEY_VIDEO = "key.video";

    private VideoView videoView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        videoView = new VideoView(getActivity());
        videoView.setMediaController(new MediaController(getActivity()));
        VideoModel video = null;
        // The model sits in a bundle stored under the same key inside the arguments, so KEY_VIDEO
        // is looked up twice.
        Bundle bundle = getArguments() != null ? getArguments().getBundle(KEY_VIDEO) : null;
        if (bundle != null) {
            // The class loader lets the nested bundle unparcel the app's VideoModel class.
            bundle.setClassLoader(VideoModel.class.getClassLoader());
            video = bundle.getParcelable(KEY_VIDEO);
        }
        // With no model, or with an empty URL, the view stays blank and nothing plays.
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            videoView.setVideoURI(Uri.parse(video.getVideoUrl()));
            videoView.start();
        }
        return videoView;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoView.stopPlayback();
    }
}
