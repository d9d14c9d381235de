/*
 * Hosts one list fragment in a single frame, choosing both the fragment and the action-bar title
 * from the integer extra "ACTIVITY_CLASSES". onCreate reads that code and two category strings
 * from the launching intent, builds the custom action bar, then switches on the code. Code 100
 * shows JpztListFragment, 110 and 111 show CategoryListFragment with the home or lunbo category,
 * and any other code goes to ClassListFragmentFactory. setupActionBar must run after the extras
 * are read, because its title switch uses activityClass.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.fragment.CategoryListFragment;
import com.brilatec.ui.fragment.ClassListFragmentFactory;
import com.brilatec.ui.fragment.JpztListFragment;
import com.brilatec.ui.utils.ScreenUtil;
import com.brilatec.ui.main.BackButtonListener;
import com.brilatec.ui.main.BaseActivity2;

public class BrilatecHotListAcitivity extends BaseActivity2 {

    private View actionBarView;

    private LinearLayout returnLayout = null;

    private TextView logoText = null;

    /**
     * Category code from the intent; it is 0 when the extra is absent, which reaches the default
     * branch of both switches.
     */
    private int activityClass;
    /**
     * Category strings for codes 110 and 111; they are null if the intent omits them, and are
     * passed to setCategory as they are.
     */
    private String hotJpztHomeCategory;
    private String hotJpztLunboCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brilatec_frame_layout);

        ScreenUtil.applyWindowStyle(getApplicationContext(), getWindow(), 96);

        Intent intent = getIntent();
        activityClass = intent.getIntExtra("ACTIVITY_CLASSES", 0);
        hotJpztHomeCategory = intent.getStringExtra("ACTIVITY_CATEGORY_HOT_JPZT_HOME");
        hotJpztLunboCategory = intent.getStringExtra("ACTIVITY_CATEGORY_HOT_JPZT_LUNBO");
        // Called only after activityClass is set, since the title is chosen from it.
        setupActionBar();

        switch (activityClass) {
            case 100:
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_layout,
                                new JpztListFragment())
                        .commit();
                break;
            case 110:
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_layout,
                                new CategoryListFragment().setCategory(hotJpztHomeCategory))
                        .commit();
                break;
            case 111:
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_layout,
                                new CategoryListFragment().setCategory(hotJpztLunboCategory))
                        .commit();
                break;
            // Unlisted codes, including the default 0, are resolved by the factory; replace,
            // unlike add, first removes any fragment already in frame_layout.
            default:
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_layout,
                                ClassListFragmentFactory.create(activityClass))
                        .commit();
                break;
        }
    }

    private void setupActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_tab_bg));

        actionBarView = LayoutInflater.from(this).inflate(R.layout.activity_brilatec_action_bar_content, null);
        getSupportActionBar().setCustomView(actionBarView);

        // Looked up after setCustomView, so the inflated bar's views are attached and can be found
        // through the activity.
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        returnLayout.setOnClickListener(new BackButtonListener(this));

        logoText = (TextView) findViewById(R.id.actionBar_Logo_Text);
        logoText.setVisibility(View.VISIBLE);
        // Code 110 reuses the title of 100, while 111 has no case and falls to the app name; for
        // example, a code of 111 shows app_name above the lunbo category list.
        switch (activityClass) {
            case 100:
                logoText.setText(R.string.a_brilatec_hot_jpzt);
                break;
            case 101:
                logoText.setText(R.string.a_brilatec_hot_glzd);
                break;
            case 102:
                logoText.setText(R.string.a_brilatec_hot_cysj);
                break;
            case 103:
                logoText.setText(R.string.a_brilatec_hot_scyx);
                break;
            case 104:
                logoText.setText(R.string.a_brilatec_hot_zyjn);
                break;
            case 105:
                logoText.setText(R.string.a_brilatec_hot_zcxr);
                break;
            case 106:
                logoText.setText(R.string.a_brilatec_hot_dxs);
                break;
            case 99:
                logoText.setText(R.string.a_brilatec_home_getLatest);
                break;
            case 110:
                logoText.setText(R.string.a_brilatec_hot_jpzt);
                break;
            case 11:
                logoText.setText(R.string.a_brilatec_home_umipinpai);
                break;

            default:
                logoText.setText(R.string.app_name);
                break;
        }
    }
}
