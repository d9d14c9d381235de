package com.brilatec.ui.activity;

import android.os.Bundle;

import com.brilatec.ui.fragment.audio.GlobalAudioListFragment;

/**
 * The audio that plays now, opened from the float bar and the notification: a fragment host that
 * shows {@link GlobalAudioListFragment}, the service's audio list with the playing item marked.
 */
public class GlobalAudioActivity extends FragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra(KEY_FRAGMENT_CLASS)) {
            getIntent().putExtra(KEY_FRAGMENT_CLASS, GlobalAudioListFragment.class);
        }
        super.onCreate(savedInstanceState);
    }
}
