/*
 * Shows either a category list or JpztListFragment in one frame, under a custom action bar whose
 * return area is wired to BackButtonListener. onCreate reads the "ACTIVITY_CLASSES" code and a
 * "detail" string from the intent, sets up the bar, then adds one fragment chosen by the code.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brilatec.ui.R;
import com.brilatec.ui.fragment.CategoryListFragment;
import com.brilatec.ui.fragment.JpztListFragment;
import com.brilatec.ui.utils.ScreenUtil;
import com.brilatec.ui.main.BackButtonListener;
import com.brilatec.ui.main.BaseActivity2;

public class BrilatecJPZTAcitivity extends BaseActivity2 {
    /**
     * Public fields filled from the launching intent in onCreate; they are 0 and null when the
     * extras are missing.
     */
    public int activityClass;
    public String detail;
    private View actionBarView;
    private LinearLayout returnLayout = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brilatec_frame_layout);
        ScreenUtil.applyWindowStyle(getApplicationContext(), getWindow(), 96);

        Intent intent = getIntent();
        activityClass = intent.getIntExtra("ACTIVITY_CLASSES", 0);
        detail = intent.getStringExtra("detail");

        setupActionBar();

        // Only code 111 uses the "detail" string as the category; every other value, including the
        // default 0, falls through to JpztListFragment.
        if (activityClass == 111) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame_layout,
                            new CategoryListFragment().setCategory(detail))
                    .commit();
        } else {

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame_layout,
                            new JpztListFragment())
                    .commit();
        }

    }

    private void setupActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_tab_bg));
        actionBarView = LayoutInflater.from(this).inflate(R.layout.activity_brilatec_action_bar_content, null);
        getSupportActionBar().setCustomView(actionBarView);
        // Found after setCustomView, so the return area from the inflated bar can be located.
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        returnLayout.setOnClickListener(new BackButtonListener(this));
    }

}
