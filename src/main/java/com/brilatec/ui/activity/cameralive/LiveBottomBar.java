/*
 * Bottom bar for the live audience screen: a RelativeLayout that finds its periscope view and four
 * image buttons, and lets the caller set the message button's click listener.
 */
package com.brilatec.ui.activity.cameralive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilatec.ui.R;

public class LiveBottomBar extends RelativeLayout {

    //赞,用于显示在屏幕上
    private PeriscopeLayout periscopeLayout;

    /**
     * 评论按钮，切换为评论输入框
     */
    private ImageView audience_message;
    private ImageView audience_share;
    private ImageView audience_like;
    private ImageView audience_screen_btn;


    public LiveBottomBar(Context context) {
        super(context);
        // Only this constructor inflates the bar layout into itself, so the ids that bindView
        // looks up exist. The XML constructor below finds only children declared in the XML.
        LayoutInflater.from(context).inflate(R.layout.layout_live_audience_bottom_bar, this, true);
        initView();
    }

    public LiveBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        bindView();
        clickView();
    }

    private void clickView() {
    }

    private void bindView() {
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);

        audience_message = (ImageView) findViewById(R.id.audience_message);

        audience_like = (ImageView) findViewById(R.id.audience_like);
        audience_screen_btn = (ImageView) findViewById(R.id.audience_screen_btn);
        audience_share = (ImageView) findViewById(R.id.audience_share);
    }


    /**
     * Needs bindView to have found audience_message; otherwise that field is null.
     */
    public void setMsgClickListener(View.OnClickListener listener){
        audience_message.setOnClickListener(listener);
    }


}
