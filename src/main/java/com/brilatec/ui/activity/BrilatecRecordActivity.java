/*
 * Shows the play-record screen: a RecordFragment from RecordFragment.create() in the shared frame
 * layout, under a custom action bar titled "播放记录" with a return area handled by
 * BackButtonListener.
 */
package com.brilatec.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.fragment.RecordFragment;
import com.brilatec.ui.utils.ScreenUtil;
import com.brilatec.ui.main.BackButtonListener;
import com.brilatec.ui.main.BaseActivity2;

public class BrilatecRecordActivity extends BaseActivity2 {

    private View actionBarView;

    private LinearLayout returnLayout = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brilatec_frame_layout);

        setupActionBar();
        ScreenUtil.applyWindowStyle(getApplicationContext(), getWindow(), 96);

        // Added once in onCreate; this activity reads no intent extras, so nothing from the intent
        // reaches the fragment here.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_layout, RecordFragment.create())
                .commit();

    }

    private void setupActionBar() {
        // With the custom view on and the title and home icon off, the inflated layout is the
        // whole content of the bar.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_tab_bg));

        actionBarView = LayoutInflater.from(this).inflate(R.layout.activity_brilatec_action_bar_content, null);
        getSupportActionBar().setCustomView(actionBarView);

        // Searched through the activity after setCustomView, so the ids of the inflated bar can be
        // reached.
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        returnLayout.setOnClickListener( new BackButtonListener(this) );

        TextView logoText = (TextView) findViewById(R.id.actionBar_Logo_Text);
        // A fixed title; unlike the list activities, no intent extra affects it.
        logoText.setText("播放记录");
        logoText.setVisibility(View.VISIBLE);
    }

}
