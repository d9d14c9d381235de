/*
 * Shows the audience view of a live room. It keeps the screen on and puts an AudienceFragment and
 * a LiveRoomInfoFragment into their containers. It then adds a LiveBottomBar along the bottom of
 * the root layout, hands the bar to the audience fragment, and makes the bar and the room-info
 * area visible. A press on the root layout shows a toast.
 */
package com.brilatec.ui.activity.cameralive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.brilatec.ui.R;
import com.brilatec.ui.fragment.videolive.AudienceFragment;
import com.brilatec.ui.fragment.videolive.LiveRoomInfoFragment;

public class LiveRoomWatchActivity extends AppCompatActivity {

    private RelativeLayout rootView;
    private LiveBottomBar liveBottomBar;
    private AudienceFragment audienceFragment;
    /**
     * 关闭直播布局
     */
    private LinearLayout ll_live_finish;

    /**
     * 直播播放头部
     */
    private FrameLayout layout_room_info;
    private RelativeLayout rl_member_operate;
    private LiveRoomInfoFragment liveRoomInfoFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_room_watch);
        initView();
    }

    private void initView() {

        rootView = (RelativeLayout) findViewById(R.id.layout_live_root);
        layout_room_info = (FrameLayout) findViewById(R.id.layout_room_info);
        // The order matters. loadFragment creates audienceFragment, which initBottomBar uses, and
        // initBottomBar creates liveBottomBar, which onStartLivingFinished makes visible; swapping
        // any two would reach a null field.
        loadFragment();

        initBottomBar();
        onStartLivingFinished();
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Toast.makeText(LiveRoomWatchActivity.this, "点赞", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the touch unconsumed, and the toast fires once per
                // ACTION_DOWN.
                return false;
            }
        });
    }

    private void initBottomBar() {
        // The one-argument constructor makes the bar inflate its own layout, and the params then
        // anchor it full-width to the parent's bottom.
        liveBottomBar = new LiveBottomBar(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(liveBottomBar, params);
        audienceFragment.attachBottomBarToFragment(liveBottomBar);
    }

    private void loadFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction bt = fragmentManager.beginTransaction();
        audienceFragment = new AudienceFragment();
        bt.replace(R.id.layout_main_content, audienceFragment);
        //显示直播间详细页面
        liveRoomInfoFragment = LiveRoomInfoFragment.getInstance();
        bt.replace(R.id.layout_room_info, liveRoomInfoFragment);
        // Both replacements go in one transaction, and commit schedules it rather than running it
        // immediately.
        bt.commit();
    }

    /**
     * 显示输入面板
     */
    public void showInputPanel() {

    }

    /**
     * 点击成员操作
     */
    public void onMemberOperate(ChatRoomMember crMember) {
    }

    /**
     * 直播间启动开始直播之后,开启成功之后的回调函数
     */
    public void onStartLivingFinished() {
        liveBottomBar.setVisibility(View.VISIBLE);
        layout_room_info.setVisibility(View.VISIBLE);
    }
}
