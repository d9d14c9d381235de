/*
 * Draws one TextView tab per adapter page inside a single horizontal LinearLayout, and paints an
 * underline plus a moving indicator in onDraw. setViewPager must be called after the pager has its
 * adapter. It builds the tabs and registers a listener. That listener feeds the scroll position
 * and offset into currentPosition and currentPositionOffset, which onDraw reads to place the
 * indicator, and keeps the current tab centred. Tab colours change only when a page is selected.
 */
package com.brilatec.ui.librarys.pagertab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one tab per page, titled with the adapter's page title. A tap on a tab
 * turns the pager to that page; a line under the tabs follows the pager as it scrolls, and the
 * row scrolls to keep the current tab in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Used both for the selected tab's text and for the indicator line.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#FF7B01");
    private static final int TEXT_COLOR = Color.parseColor("#666666");

    /**
     * The scroll view's only child; every tab is added here, so child i is the tab of page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final Paint underlinePaint = new Paint();
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;
    private final int tabHeight;

    private ViewPager pager;
    /**
     * The page ViewPager last reported as scrolled from, and how far (0 to 1) it is toward the
     * next page.
     */
    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width when the tabs would be narrower.
        setFillViewport(true);
        // Scroll views skip onDraw unless this is cleared, and the indicator would then never
        // appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        tabPadding = dp(16);
        tabHeight = dp(44);
        indicatorPaint.setColor(SELECTED_COLOR);
        underlinePaint.setColor(Color.parseColor("#EEEEEE"));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        // Starts the indicator on the pager's current page, resting with no offset.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy, so each click listener turns the pager to its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 makes the tabs share the row's width evenly.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, tabHeight, 1f));
        }
        updateTabColors(pager.getCurrentItem());
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : TEXT_COLOR);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Centres the tab, shifted by offset. For example, a tab with left 300 and width 100 in a
        // 400-wide strip gives 300 - 150 = 150. The tab then spans 150 to 250, centred in 0 to
        // 400. HorizontalScrollView clamps values past either end.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, underlinePaint);
        // currentPosition always names an existing tab, because onPageScrolled ignores positions
        // past the tab count.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Between two pages the line lies that far between the two tabs.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // For example, an offset of 0.25 with the current tab's left at 0 and the next tab's
            // at 200 gives 0.25 × 200 + 0.75 × 0 = 50. Right is blended the same way, so the width
            // also eases between the two tabs.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Guards against the pager reporting a page with no tab yet, for example if the
            // adapter grew after the tabs were built.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Turns the fraction into pixels of the current tab's width, so the row scrolls along
            // with the indicator.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            // Forces onDraw so the indicator is redrawn at the new offset.
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling stops, the settled page's tab is centred exactly.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Colours switch when the pager picks a page, not partway through a swipe.
            updateTabColors(position);
        }
    }
}
