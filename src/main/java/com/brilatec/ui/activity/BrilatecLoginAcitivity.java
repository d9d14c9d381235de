/*
 * Full-screen login host: it hides the support action bar and adds a LoginFragment to the frame
 * layout in onCreate.
 */
package com.brilatec.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import android.support.v7.app.ActionBar;
import com.brilatec.ui.R;
import com.brilatec.ui.fragment.LoginFragment;
import com.brilatec.ui.main.BaseActivity2;

public class BrilatecLoginAcitivity extends BaseActivity2 {
    private int activityClass;
    private ActionBar actionBar;

    private ImageView logoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brilatec_frame_layout);

        // Uses the lower-case key "activity_classes" and defaults to 0 when that key is absent.
        activityClass = getIntent().getIntExtra("activity_classes", 0);

        actionBar = getSupportActionBar();
        // Hidden so that no action bar sits above the login fragment.
        actionBar.hide();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_layout,
                        new LoginFragment())
                .commit();
    }

}
