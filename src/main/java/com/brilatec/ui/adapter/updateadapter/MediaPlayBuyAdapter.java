/*
 * Builds the pages of a ViewPager, one per entry in titleList, and fills each page from the same
 * RBean. The page view depends on RBean's content. If buyarr has current or surround items and
 * singarr is empty, every page is a RecommendBuyView. If both kinds are present, page 0 is a
 * RecommendBuyView and the rest are SingleCourseBuyViews. If buyarr has neither kind, every page
 * is a SingleCourseBuyView. Each page view is added to the container and returned as its own key,
 * and destroyItem removes it.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brilatec.ui.beans.updatebeans.MediaPlayBuyListBean;
import com.brilatec.ui.view.mediaplayerbuyview.RecommendBuyView;
import com.brilatec.ui.view.mediaplayerbuyview.SingleCourseBuyView;

import java.util.ArrayList;

public class MediaPlayBuyAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> titleList;
    private MediaPlayBuyListBean.RBean rBean;

    public MediaPlayBuyAdapter(Context mContext, MediaPlayBuyListBean.RBean rBean, ArrayList<String> titleList) {
        this.mContext = mContext;
        this.rBean = rBean;
        this.titleList = titleList;
    }
    @Override
    public int getCount() {
        // The page count comes only from titleList, not from how many items rBean holds.
        return titleList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout=null;
        // For example, with current holding 2 items, surroundbuy 0 and singarr 0, every page is a
        // RecommendBuyView. With singarr holding 3, page 0 is a RecommendBuyView and page 1 is a
        // SingleCourseBuyView.
        if (rBean.getBuyarr().getCurrent().size()>0 || rBean.getBuyarr().getSurroundbuy().size()>0){
                if (rBean.getSingarr().size()==0){
                    // The context is cast to Activity here, so a recommend page can only be built
                    // when the adapter was created with an Activity.
                    RecommendBuyView view = new RecommendBuyView((Activity) mContext);
                    layout = view;
                    view.loadData(rBean);
                    container.addView(layout);
                }else if (rBean.getSingarr().size()>0 && (rBean.getBuyarr().getCurrent().size() > 0 || rBean.getBuyarr().getSurroundbuy().size() > 0)){
                    if (position==0){
                        RecommendBuyView view = new RecommendBuyView((Activity) mContext);
                        layout = view;
                        view.loadData(rBean);
                        container.addView(layout);
                    }else {
                        SingleCourseBuyView subView = new SingleCourseBuyView(mContext);
                        subView.loadData(rBean);
                        container.addView(subView);
                        layout = subView;
                    }
                }else {
                    SingleCourseBuyView subView = new SingleCourseBuyView(mContext);
                    subView.loadData(rBean);
                    container.addView(subView);
                    layout = subView;
                }

        }else {
            // When neither buy list has items, every position gets a single-course page, whatever
            // singarr holds.
            SingleCourseBuyView subView = new SingleCourseBuyView(mContext);
            subView.loadData(rBean);
            container.addView(subView);
            layout = subView;
        }
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem added, so removing it undoes that add.
            container.removeView((View) object);
    }
}
