/*
 * VIP screen that pages through tabs in a ViewPager linked to a PagerSlidingTabStrip, under a
 * custom action bar with return, record and search controls. Tab titles come from the
 * "VIDEO_VIP_HEADER" string list in the intent extras, or from the card_f_vip_item array when that
 * list is missing or empty. Searches reported through OnSearchListener are forwarded to the home
 * activity's list.
 */
package com.brilatec.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilatec.ui.R;
import com.brilatec.ui.fragment.OnSearchListener;
import com.brilatec.ui.librarys.pagertab.PagerSlidingTabStrip;
import com.brilatec.ui.main.BackButtonListener;
import com.brilatec.ui.main.BaseActivity2;
import com.brilatec.ui.utils.ScreenUtil;

import java.util.ArrayList;

public class BrilatecVipAcitivity extends BaseActivity2 implements OnSearchListener {
    int activityClass;
    private View actionBarView;

    private LinearLayout returnLayout = null;
    private ImageView searchButton;
    private ImageView recordButton;
    String[] headerTitles;
    /**
     * Static, so one list is shared by every instance; onCreate resets it each time an instance is
     * created.
     */
    private static ArrayList<String> headerList;


    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private VipPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brilatec_vip);
        ScreenUtil.applyWindowStyle(getApplicationContext(), getWindow(), 96);

        headerList = new ArrayList<String>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityClass = bundle.getInt("ACTIVITY_CLASSES", 0);
            // Overwrites the fresh empty list, and sets it to null when the key is absent.
            headerList = bundle.getStringArrayList("VIDEO_VIP_HEADER");
        }

        // Example: an extra of ["A","B"] yields two titles, while a null or empty list takes the
        // titles from resources.
        if (headerList != null && headerList.size() != 0) {
            headerTitles = headerList.toArray(new String[headerList.size()]);
        } else {
            headerTitles = getResources().getStringArray(R.array.card_f_vip_item);
        }


        setupActionBar();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.a_vip_jar_tabs);
        viewPager = (ViewPager) findViewById(R.id.a_vip_viewpager);
        // headerTitles is already filled when the adapter is created with this activity.
        pagerAdapter = new VipPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 4 dp converted to pixels for the current screen; at a density of 2.0 this gives 8 px,
        // with any fraction dropped by the int cast.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
    }

    private void setupActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_tab_bg));
        actionBarView = LayoutInflater.from(this).inflate(R.layout.activity_brilatec_action_bar_vip, null);
        getSupportActionBar().setCustomView(actionBarView);

        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        returnLayout.setOnClickListener(new BackButtonListener(this));
        recordButton = (ImageView) findViewById(R.id.actionbat_viewstub_record);
        searchButton = (ImageView) findViewById(R.id.actionbat_viewstub_search);


        searchButton.setOnClickListener(new VipSearchClickListener(this));

        recordButton.setOnClickListener(new VipRecordClickListener(this));
    }

    @Override
    public void onSearch(String search) {
        // Relies on the static BrilatecHomeActivity.instance being set; the search text goes to
        // that activity, not to this screen's pages.
        BrilatecHomeActivity.instance.refreshHomeList(search);
    }

}
