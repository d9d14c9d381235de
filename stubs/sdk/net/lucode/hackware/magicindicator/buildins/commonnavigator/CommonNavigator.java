// Stand-in for the MagicIndicator tab strip library (net.lucode.hackware.magicindicator), which no
// registry serves. Written from the app's calls: the adapter's titles in a row with its indicator
// over them. In adjust mode the titles share the width equally; otherwise each takes its own width
// and the row scrolls sideways, bringing the selected title to the scroll pivot (a share of the
// width, 0.5 being the middle). Selecting a position marks that title and moves the indicator to it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX;
    private int selected;

    private HorizontalScrollView scroller;
    private LinearLayout titles;
    private IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        build();
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    /** Marks the title at this position and moves the indicator under it. */
    public void onPageSelected(int position) {
        selected = position;
        if (titles == null || position < 0 || position >= titles.getChildCount()) {
            return;
        }
        for (int i = 0; i < titles.getChildCount(); i++) {
            ((IPagerTitleView) titles.getChildAt(i)).onSelect(i == position);
        }
        final View title = titles.getChildAt(position);
        if (indicator != null) {
            indicator.pointAt(title);
        }
        if (scroller != null) {
            // After layout, when the title and the scroller have their sizes.
            scroller.post(new Runnable() {
                @Override
                public void run() {
                    int centre = (title.getLeft() + title.getRight()) / 2;
                    scroller.smoothScrollTo((int) (centre - scroller.getWidth() * scrollPivotX), 0);
                }
            });
        }
    }

    private void build() {
        removeAllViews();
        scroller = null;
        titles = null;
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titles.addView(title, params);
        }
        FrameLayout row = new FrameLayout(context);
        int rowWidth = adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        row.addView(titles, new LayoutParams(rowWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            row.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scroller = new HorizontalScrollView(context);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.setFillViewport(true);
            scroller.addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onPageSelected(selected);
    }
}
