package com.brilatec.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab bar of a ViewPager: one tab view per page, sharing the width. The tab of the current page
 * is selected (so selector drawables show it); a click on a tab shows its page and tells the
 * callback.
 */
public class SmartTabLayout extends LinearLayout {

    /** Makes the view of one tab. */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    /** Told the position of a clicked tab. */
    public interface OnTabClickCallback {
        void onTabClick(int pos);
    }

    private TabProvider tabProvider;
    private ViewPager viewPager;
    private OnTabClickCallback callback;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    public void setViewPager(ViewPager viewPager, OnTabClickCallback callback) {
        this.viewPager = viewPager;
        this.callback = callback;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            if (tabProvider != null) {
                tab = tabProvider.createTabView(this, i, adapter);
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setText(adapter.getPageTitle(i));
                tab = text;
            }
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurPage(position);
                    if (SmartTabLayout.this.callback != null) {
                        SmartTabLayout.this.callback.onTabClick(position);
                    }
                }
            });
            addView(tab, lp);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    /** Shows the page at pos and selects its tab. */
    public void setCurPage(int pos) {
        if (viewPager != null) {
            viewPager.setCurrentItem(pos, false);
        }
        selectTab(pos);
    }

    private void selectTab(int pos) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == pos);
        }
    }
}
