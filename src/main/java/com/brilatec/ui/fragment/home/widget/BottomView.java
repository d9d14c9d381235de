/*
 * Shows a "see more" button at the foot of the home page. A tap logs an analytics click event and
 * opens a fixed web page through InstanceUI.activity.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;

/**
 * 底部的查看更多
 */

public class BottomView extends IHomeView {
    public BottomView(Activity context) {
        super(context);
        // The exposure event is logged only by this one-argument constructor; the AttributeSet
        // constructor logs nothing.
        MobclickAgent.onEvent(context, "首页查看更多按钮曝光量");
    }

    public BottomView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void initLayout() {
        View view = View.inflate(mContext, R.layout.home_page_bottom, this);
        Button btn_check_more = (Button) view.findViewById(R.id.btn_check_more);
        btn_check_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(mContext, "首页查看更多按钮点击");
                InstanceUI.activity(mContext, "http://v.site.example/viphuodong/466.shtml", "");
            }
        });
    }


}
