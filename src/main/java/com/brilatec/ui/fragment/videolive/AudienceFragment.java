package com.brilatec.ui.fragment.videolive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilatec.ui.R;
import com.brilatec.ui.activity.cameralive.LiveBottomBar;
import com.brilatec.ui.activity.cameralive.LiveRoomWatchActivity;

/**
 * The main content of the audience's live room. The room's bottom bar is handed to it; the bar's
 * message button asks the room for its input panel.
 */
public class AudienceFragment extends Fragment {

    private LiveBottomBar bottomBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audience, container, false);
    }

    public void attachBottomBarToFragment(LiveBottomBar bar) {
        bottomBar = bar;
        bottomBar.setMsgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof LiveRoomWatchActivity) {
                    ((LiveRoomWatchActivity) getActivity()).showInputPanel();
                }
            }
        });
    }
}
