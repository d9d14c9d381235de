package com.brilatec.ui.fragment.audio;

import com.brilatec.ui.activity.FragmentContainerActivity;

/**
 * Hosts an audio column's introduction: the fragment class comes in {@code key.fragmentClass}
 * and reads {@code detail_id} and {@code detail_type} from the intent.
 */
public class AudioColumnIntroduceActivity extends FragmentContainerActivity {
}
