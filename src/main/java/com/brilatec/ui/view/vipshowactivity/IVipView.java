/*
 * Base for VIP page sections: stores the host activity, has each subclass inflate its layout
 * during construction, and keeps each record given to loadData.
 */
package com.brilatec.ui.view.vipshowactivity;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.brilatec.ui.beans.VipShowBean;

public abstract class IVipView extends RelativeLayout {

    protected Activity mContext;
    protected VipShowBean.RBean.RecordBean data;

    public IVipView(Activity context) {
        super(context);
        this.mContext = context;
        // Runs before subclass field initializers, so subclass fields assigned in initLayout must
        // not be given initializers.
        initLayout();
    }

    public abstract void initLayout();

    public void loadData(VipShowBean.RBean.RecordBean data) {
        this.data = data;
    }
}
