/*
 * Shows a notification prompt with two actions: cancel stores a true flag in CacheUtil under the
 * NOTIFICATION key and closes, while open hands off to NotificationsUtils.toSetting and then
 * closes.
 */
package com.brilatec.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilatec.ui.R;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.NotificationsUtils;

public class NotificationActivity extends Activity {
    public static final String NOTIFICATION = "notificationTip";

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @InjectView(R.id.riv_image)
    ImageView rivImage;
    @InjectView(R.id.tv_open)
    TextView tvOpen;
    @InjectView(R.id.rl_image_background)
    RelativeLayout rlImageBackground;
    @InjectView(R.id.iv_cancel)
    ImageView ivCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must follow setContentView so the views exist when the fields and the click handler are
        // bound.
        ButterKnife.inject(this);
    }

    @OnClick({R.id.iv_cancel, R.id.tv_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                finish();
                // The flag is written after finish(); finish only schedules the close, so this
                // line still runs.
                CacheUtil.putBoolean(getApplicationContext(), NOTIFICATION, true);
                break;
            case R.id.tv_open:
                NotificationsUtils.toSetting(NotificationActivity.this);
                finish();

                break;
        }
    }
}
