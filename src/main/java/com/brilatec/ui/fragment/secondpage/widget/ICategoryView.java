/*
 * Base for the category views: it stores the Activity, runs the subclass's initLayout at
 * construction, and keeps the record and position that loadData hands to the subclasses' adapters.
 */
package com.brilatec.ui.fragment.secondpage.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brilatec.ui.beans.updatebeans.CategoryListBean;

public abstract class ICategoryView extends RelativeLayout {

    protected Activity mContext;

    public ICategoryView(Activity context) {
        super(context);
        mContext = context;
        // Called after mContext is set, since subclasses inflate with it, but before any subclass
        // field initializers run.
        initLayout();
    }


    public ICategoryView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public void loadData(CategoryListBean.RBean.RecordBean data, int position) {
        this.data = data;
        this.modulePosition = position;
    }


    public abstract void initLayout();


    protected CategoryListBean.RBean.RecordBean data;
    protected int modulePosition = 0;
}
