/*
 * Inflates a single coupon item layout and shows one coupon entry in it: value, condition, type
 * and expiry time. The caller adds rootView to a parent itself, because inflating with a null root
 * leaves it unattached.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.CouponsBean;

public class CouponsView {
    public View rootView;
    private TextView tv_use_type;
    private TextView tv_amount;
    private TextView tv_condition;
    private TextView tv_expire_time;

    public CouponsView(Context mContext) {

        rootView = View.inflate(mContext, R.layout.item_coupons, null);
        tv_amount = (TextView) rootView.findViewById(R.id.tv_amount);
        tv_condition = (TextView) rootView.findViewById(R.id.tv_condition);
        tv_use_type = (TextView) rootView.findViewById(R.id.tv_use_type);
        tv_expire_time = (TextView) rootView.findViewById(R.id.tv_expire_time);

    }

    /**
     * This can be called again to reuse the view for another coupon, because each call overwrites
     * all four fields.
     */
    public void setData(CouponsBean.RBean.YhqlistBean data) {
        tv_amount.setText(data.getValue());
        tv_condition.setText(data.getCondition());
        tv_use_type.setText(data.getType());
        tv_expire_time.setText(data.getExpiretime());
    }
}
