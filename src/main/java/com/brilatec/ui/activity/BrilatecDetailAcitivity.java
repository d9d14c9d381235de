/*
 * Shows a detail screen that hides the action bar and pages fragments through a ViewPager. A
 * PagerSlidingTabStrip is tied to the pager. onCreate copies the launch extras into fields: a
 * class code, title, detail text and an id read under the key "viedoID". A DetailPagerAdapter is
 * built with this activity and the support fragment manager. Home-list refresh requests from
 * OnDetailListener go to the home activity's static instance.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.support.v7.app.ActionBar;
import com.brilatec.ui.R;
import com.brilatec.ui.fragment.OnDetailListener;
import com.brilatec.ui.utils.ScreenUtil;
import com.brilatec.ui.librarys.pagertab.PagerSlidingTabStrip;
import com.brilatec.ui.main.BaseActivity2;

public class BrilatecDetailAcitivity extends BaseActivity2 implements OnDetailListener {

    private ActionBar                 actionBar;
    private RelativeLayout            childLayout;
    private PagerSlidingTabStrip      tabStrip;
    private ViewPager                 viewPager;
    private FragmentPagerAdapter      pagerAdapter;
    private FrameLayout               leftFrame;
    private FrameLayout               rightFrame;
    private LayoutInflater            inflater;
    private int                       activityClass;
    private String                    title;
    long                              videoId;
    private ImageView                 imageView      = null;
    private String                    subtitle       = null;
    String detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brilatec_detail);

        ScreenUtil.applyWindowStyle(this.getApplicationContext(), this.getWindow(), 96);
        inflater = getLayoutInflater();
        actionBar = getSupportActionBar();

        // The action bar is fetched and then hidden, so this screen shows no action bar.
        actionBar.hide();

        Intent intent = getIntent();

        // Each numeric extra falls back to 0 when absent, and each string extra to null.
        activityClass = intent.getIntExtra("ACTIVITY_CLASSES", 0);
        title = intent.getStringExtra("title");
        detail = intent.getStringExtra("detail");
        videoId = intent.getLongExtra("viedoID", 0);
        leftFrame = new FrameLayout(this);
        rightFrame = new FrameLayout(this);
        childLayout = (RelativeLayout) findViewById(R.id.child);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.a_detail_jar_tabs);
        viewPager = (ViewPager) findViewById(R.id.a_detail_viewpager);
        // The adapter is given this activity along with the fragment manager, and it is set on the
        // pager before the tab strip is attached.
        pagerAdapter = new DetailPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Converts 4 dp to pixels for the current density; for example, at density 2.0 this gives
        // 8 px, and the int cast drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Attached after the pager has its adapter, so the strip is linked to a pager that already
        // has pages.
        tabStrip.setViewPager(viewPager);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0:
            switch (resultCode) {
            default:
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    @Override
    public void refreshHomeList(String keyword) {
        // Depends on the home activity's static instance. That field is set in its onCreate and
        // cleared in its onDestroy, so it is null once the home activity has been destroyed.
        BrilatecHomeActivity.instance.refreshHomeList(keyword);
    }

}
