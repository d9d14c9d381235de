package com.brilatec.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;

import cn.velvatra.util.DeviceUtils;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.fragment.UserTopicFragment;

public class UserTopicActivity extends android.support.v7.app.a {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = c();
        ab.b(R.drawable.ic_drawer_light);
        ab.f(false);
        ab.c(false);
        ab.a(" ");
        if (!DeviceUtils.isTablet()) {
            ab.c();
        }
        this.setContentView(R.layout.activity_frame_layout);
        FragmentTransaction ft = getSupportFragmentManager().a();
        String url = "http://i.v.video.example/clientapi2/usertest/";
        UserTopicFragment fragment = UserTopicFragment.newInstance(url);
        ft.b(R.id.frame_layout, fragment);
        ft.b();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getSupportFragmentManager().a("one", 0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
