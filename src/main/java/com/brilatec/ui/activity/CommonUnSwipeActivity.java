/*
 * Hosts a single fragment whose class arrives in the "CommonUnSwipeActivity" extra, with
 * swipe-to-close turned off. The fragment is created through its no-argument constructor. Back and
 * Up pop one fragment back-stack entry when there is one, and otherwise finish through the swipe
 * layout.
 */
package com.brilatec.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.brilatec.ui.R;
import com.brilatec.ui.main.BaseSwipeActivity;

public class CommonUnSwipeActivity extends BaseSwipeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Disabled right after super.onCreate, so no swipe gesture can close this screen.
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_frame_layout);
		ActionBar actionBar = ActionBarHelper.getActionBar(this);
		actionBar.setIcon(R.drawable.ic_drawer_light);
		actionBar.setHomeAsUpIndicator(R.drawable.action_return);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		@SuppressWarnings("unchecked")
		Class<? extends Fragment> clazz = (Class<? extends Fragment>) getIntent().getSerializableExtra("CommonUnSwipeActivity");
		try {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_layout, clazz.newInstance(), clazz.getName())
					.commit();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	@Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				getSwipeBackLayout().scrollToFinishActivity();
			} else {
				getSupportFragmentManager().popBackStack(null, 0);
			}
			break;
		default:
			consume = super.onOptionsItemSelected(item);
			break;
		}
		return consume;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				getSwipeBackLayout().scrollToFinishActivity();
			} else {
				getSupportFragmentManager().popBackStack(null, 0);
			}
		} else {
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}
   
}
