/*
 * A view-only fragment: getInstance creates it without arguments, and onCreateView just inflates
 * the room info layout, binding no data here.
 */
package com.brilatec.ui.fragment.videolive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilatec.ui.R;

/** The head of the audience's live room, over the picture. */
public class LiveRoomInfoFragment extends Fragment {

    /**
     * Each call returns a fresh fragment with no arguments set.
     */
    public static LiveRoomInfoFragment getInstance() {
        return new LiveRoomInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_room_info, container, false);
    }
}
