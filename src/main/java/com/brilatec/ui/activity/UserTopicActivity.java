/*
 * Hosts a UserTopicFragment built for a fixed address in frame_layout, with a blank title and no
 * home button. The action bar is shown only when DeviceUtils reports a non-tablet device. A back
 * key first pops the fragment back stack down to the entry named "one", then passes the key on to
 * the default handling.
 */
package com.brilatec.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;

import cn.velvatra.util.DeviceUtils;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.fragment.UserTopicFragment;

public class UserTopicActivity extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_drawer_light);
        ab.setHomeButtonEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
        // A single space keeps the title area blank instead of showing the activity label.
        ab.setTitle(" ");
        if (!DeviceUtils.isTablet()) {
            ab.show();
        }
        this.setContentView(R.layout.activity_frame_layout);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String url = "http://i.v.video.example/clientapi2/usertest/";
        UserTopicFragment fragment = UserTopicFragment.newInstance(url);
        ft.replace(R.id.frame_layout, fragment);
        ft.commit();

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
            // With flag 0, the entries above the one named "one" are popped and that entry stays;
            // the pop runs asynchronously.
            getSupportFragmentManager().popBackStack("one", 0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
