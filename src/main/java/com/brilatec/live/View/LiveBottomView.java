/*
 * Inflates the home_page_bottom layout into this RelativeLayout and wires its check-more button. A
 * click goes through NoDoubleClickListener, starts BrilatecContainerActivity with
 * PlayBackListFragment as the fragment-class extra and a detail URL, then logs a click event. Only
 * the one-argument constructor also logs an exposure event when the view is built.
 */
package com.brilatec.live.View;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.live.PlayBackListFragment;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.view.NoDoubleClickListener;

/**
 * Footer block of the live list. Its one button opens PlayBackListFragment inside
 * BrilatecContainerActivity.
 */
public class LiveBottomView extends RelativeLayout{

    /**
     * Set by initLayout so the click listener can build and start the Intent later; both
     * constructors require an Activity.
     */
    private Activity activity;

    public LiveBottomView(Activity context) {
        super(context);
        initLayout(context);
        MobclickAgent.onEvent(context,"首页查看更多按钮曝光量");

    }

    /**
     * Used when inflated from XML; unlike the one-argument constructor it logs no exposure event.
     */
    public LiveBottomView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Activity context){
        this.activity = context;
        // Attaches the layout to this view, so the returned view is this and the button lookup
        // searches the inflated content.
        View view = inflate(activity, R.layout.home_page_bottom, this);
        Button btn_check_more = (Button) view.findViewById(R.id.btn_check_more);
        btn_check_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(activity, BrilatecContainerActivity.class);
                intent.putExtra("key.fragmentClass", PlayBackListFragment.class);
                intent.putExtra("detail_url", "http://api.live.example/Telecast/gettelecastendApi?click=1572");
                activity.startActivity(intent);
                MobclickAgent.onEvent(activity,"LiveList_bottom_block_click","直播列表底部按钮点击次数");
            }
        });
    }
}
