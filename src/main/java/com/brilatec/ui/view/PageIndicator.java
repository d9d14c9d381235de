/*
 * Contract for an indicator bound to a ViewPager that gets its page-change callbacks, can jump to
 * an item, relays events and refreshes.
 */
package com.brilatec.ui.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);
 
    public void setViewPager(ViewPager view, int initialPosition);
 
    public void setCurrentItem(int item);
 
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
     
    public void notifyDataSetChanged();
}
