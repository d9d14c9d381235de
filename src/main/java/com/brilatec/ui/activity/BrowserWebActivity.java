/*
 * Shows a web page in a WebFragment, set up entirely from launch intent extras read in onCreate.
 * The buy flag picks the theme and action bar setup before the superclass builds the window. The
 * ad type decides where Back and Up lead: either to HomeMainActivity, or back to the caller with
 * result code 116. A push launch is remembered in fromPush, so that onDestroy can open
 * HomeMainActivity when no running task is already based on it.
 */
package com.brilatec.ui.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.brilatec.ui.R;
import com.brilatec.ui.fragment.WebFragment;
import com.brilatec.ui.main.BaseSwipeActivity;

import java.util.List;

public class BrowserWebActivity extends BaseSwipeActivity {

    /**
     * URL handed to WebFragment; in buy mode it is also shown as the action bar title.
     */
    private String webUrl;
    private boolean ifBuy;
    /**
     * Read from the "ad_url" int extra, default 0; a value of 1 makes Back and Up open
     * HomeMainActivity before finishing.
     */
    public int adType;
    public int payForm;

    private boolean fromPush = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("WEBURL");
        ifBuy = intent.getBooleanExtra("IFBUYISTRUE", false);
        adType = intent.getIntExtra("ad_url", 0);
        payForm = intent.getIntExtra("CLASSES_PAY_FORM", 0);
        // An extra "pushclasses" equal to 9 is the only way fromPush becomes true.
        if (9 == intent.getIntExtra("pushclasses", 0)) {
            fromPush = true;
        }
        // The theme must be set before super.onCreate, because the window decor and action bar are
        // built there from the current theme.
        if (!ifBuy) {
            setTheme(R.style.Theme_Apptheme_brilatec_actionbarOverlay);
        } else {
            setTheme(R.style.Theme_Apptheme_brilatec);
        }
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarHelper.getActionBar(this);
        actionBar.setIcon(R.drawable.ic_drawer_light);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Buy mode keeps a visible action bar titled with the URL and turns off swipe-to-close;
        // otherwise the bar is hidden over an overlay theme and swiping back stays enabled.
        if (ifBuy) {
            setSwipeBackEnable(false);
            actionBar.setTitle(webUrl);
            actionBar.setHomeAsUpIndicator(R.drawable.action_return);
        } else {
            actionBar.setTitle(" ");
            actionBar.setHomeAsUpIndicator(R.drawable.action_return_light);
            actionBar.hide();
        }

        // No layout is set; the fragment goes straight into the window's content view.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new WebFragment(webUrl, ifBuy)).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // With adType 1 the user lands on the home screen. Any other value hands the
                // launching intent back as the result, with code 116, before the swipe layout
                // finishes the activity.
                if (adType == 1) {
                    this.startActivity(new Intent(this, HomeMainActivity.class));
                    getSwipeBackLayout().scrollToFinishActivity();
                } else {
                    setResult(116, getIntent());
                    getSwipeBackLayout().scrollToFinishActivity();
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

        // Back mirrors the Up button exactly, so both exits give the same result or home
        // navigation; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adType == 1) {
                this.startActivity(new Intent(this, HomeMainActivity.class));
                getSwipeBackLayout().scrollToFinishActivity();
            } else {
                setResult(116, getIntent());
                getSwipeBackLayout().scrollToFinishActivity();
            }
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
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
    protected void onDestroy() {
        super.onDestroy();
        // After a push launch, closing this screen brings up HomeMainActivity, unless a task
        // already has it at its base. A restart for a configuration change is no closing.
        if (fromPush && isFinishing()) {
            startActivityIfNotRunning(this, HomeMainActivity.class);
        }
    }

    // Starts the activity unless a running task already has it as its base activity
    protected boolean startActivityIfNotRunning(Context context, Class<?> activity) {
        Intent intent = new Intent(this, activity);
        boolean isRunning = false;
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component != null) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first ten tasks reported are checked, and only their base activities, so
            // HomeMainActivity sitting above another base activity does not count as running.
            List<ActivityManager.RunningTaskInfo> procList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo in : procList) {
                if (in.baseActivity.equals(component)) {
                    isRunning = true;
                    break;
                }
            }
        }
        if (!isRunning) {
            // SINGLE_TOP reuses the instance instead of stacking a second copy when it is already
            // on top of the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        return true;
    }

}
